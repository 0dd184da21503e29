package app.render;

import app.graph.Figure;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * While a figure is dragged over another one, that other figure is the drop target it would be
 * grouped with.
 */
class GroupingLayer {
  private final DiagramModel model;
  private Figure source;
  private Figure target;

  GroupingLayer(DiagramModel model) {
    this.model = model;
  }

  DiagramModel getModel() {
    return model;
  }

  /**
   * The figure being dragged and the figure under the pointer (either may be null).
   */
  void setDrag(Figure source, Figure target) {
    // Only stored here; whether target may take source is decided by getGroupingDropTarget.
    this.source = source;
    this.target = target;
  }

  /**
   * A figure can take the dragged one unless it is the dragged one.
   */
  Object getGroupingDropTarget(Object source, Object target) {
    // Compared by identity; a null target gives null.
    return target != source ? target : null;
  }

  Shape getShape(ShapeGeometry node) {
    // A new rectangle on each call, so callers may change it.
    return new Rectangle2D.Double(node.getX(), node.getY(), node.getWidth(), node.getHeight());
  }

  void paintNode(Graphics2D g, ShapeGeometry node) {
    g.setColor(Color.BLUE);
    // The stroke is centred on the outline, so it reaches one unit outside the shape.
    g.setStroke(new BasicStroke(2));
    g.draw(getShape(node));
  }

  static Figure sourceNode(GroupingLayer layer) {
    return layer.source;
  }

  static Figure targetNode(GroupingLayer layer) {
    return layer.target;
  }
}
