package app.render;

import app.graph.Figure;

import java.awt.Color;

/**
 * Position, size, colour and size limits of a figure's shape.
 */
public class ShapeGeometry {
  /**
   * Stays false: when set, the snapping constraints and highlight colours turn around.
   */
  public static boolean INVERTED;

  /**
   * Null for a shape made with the no-argument constructor.
   */
  private Figure node;
  private double x;
  private double y;
  private double width;
  private double height;
  /**
   * New shapes are white.
   */
  private Color color = Color.WHITE;
  /**
   * Null until setConstraints is called.
   */
  private Constraints constraints;

  public ShapeGeometry() {
  }

  public ShapeGeometry(Figure node, double x, double y, double width, double height) {
    this.node = node;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public ShapeGeometry(ShapeGeometry source) {
    // The position comes from the fields, but the size comes through the getters, so a subclass's
    // own size is used.
    this(source.node, source.x, source.y, source.getWidth(), source.getHeight());
    this.color = source.color;
    // The constraints object is shared with the source, not copied.
    this.constraints = source.constraints;
  }

  public Figure getNode() {
    return node;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /**
   * The left edge of the content; the plain shape has no border, so it is getX.
   */
  public double getInnerX() {
    return x;
  }

  /**
   * The top edge of the content; the plain shape has no border, so it is getY.
   */
  public double getInnerY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  /**
   * Moves the shape only; the size stays.
   */
  public void setPosition(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Goes through setWidth and setHeight, so a subclass that keeps its own size gets it.
   */
  protected void setSize(double width, double height) {
    setWidth(width);
    setHeight(height);
  }

  public void setWidth(double width) {
    this.width = width;
  }

  public void setHeight(double height) {
    this.height = height;
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public Constraints getConstraints() {
    return constraints;
  }

  public void setConstraints(Constraints constraints) {
    this.constraints = constraints;
  }
}
