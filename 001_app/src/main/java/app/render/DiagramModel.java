package app.render;

import app.graph.Figure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The figures of a diagram with their shapes, and the selection.
 */
public class DiagramModel {
  final List figures = new ArrayList();
  private final Map shapes = new HashMap();
  /**
   * Keeps the order of selection and ignores duplicates.
   */
  final Set selection = new LinkedHashSet();
  private final List views = new ArrayList();

  /**
   * Adds the shape's figure with the shape.
   */
  public void add(ShapeGeometry shape) {
    // A second shape for the same figure replaces the first in the map, but the figure is listed
    // twice.
    figures.add(shape.getNode());
    shapes.put(shape.getNode(), shape);
  }

  public int size() {
    // Counts the figures added, duplicates included.
    return figures.size();
  }

  public ShapeGeometry shapeOf(Figure figure) {
    // Null for a figure that was never added.
    return (ShapeGeometry) shapes.get(figure);
  }

  /**
   * The painted node of a figure is its shape.
   */
  public ShapeGeometry getNode(Figure figure) {
    return shapeOf(figure);
  }

  /**
   * Stops the given view from following this model.
   */
  public void detach(Object view) {
    // An unknown view is ignored.
    views.remove(view);
  }

  public void clearSelection() {
    selection.clear();
  }

  public void setSelected(Figure figure, boolean selected) {
    if (selected) {
      selection.add(figure);
    } else {
      selection.remove(figure);
    }
  }

  public boolean isSelected(Figure figure) {
    return selection.contains(figure);
  }
}
