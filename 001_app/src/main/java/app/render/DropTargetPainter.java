package app.render;

import app.graph.Figure;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * The drop target indicator for the grouping layer.
 */
class DropTargetPainter implements Drawable {

  /**
   * The parent grouping layer.
   */
  private final GroupingLayer layer;

  /**
   * A drop target indicator that is displayed when a node is about to be
   * grouped with another node.
   */
  DropTargetPainter(GroupingLayer layer) {
    this.layer = layer;
  }

  //*******************************************************************
  //Implemented methods

  public void paint(final Graphics2D context) {
    Figure node = getDropTargetNode();
    if (node != null) {
      layer.paintNode(context, layer.getModel().getNode(node));
    }
  }

  public Rectangle getBounds() {
    Figure node = getDropTargetNode();
    if (node != null) {
      return layer.getShape(layer.getModel().getNode(node)).getBounds();
    }
    // Negative width and height make an empty rectangle, so no area is reported when there is no
    // node target.
    return new Rectangle(0, 0, -1, -1);
  }

  /**
   * Returns the node of the model set as grouping drop target.
   * @return <tt>null</tt> if drop target is <tt>null</tt> or is not a node.
   */
  private Figure getDropTargetNode() {
    // The target is looked up again on every paint and getBounds call, so both follow the current
    // drag state.
    Object target = layer.getGroupingDropTarget(
      GroupingLayer.sourceNode(layer), GroupingLayer.targetNode(layer));
    // Null and any target that is not a Figure both yield null, so neither method paints or
    // reports real bounds.
    if (target instanceof Figure) {
      return (Figure)target;
    }
    return null;
  }
}
