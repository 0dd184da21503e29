package app.render;

import app.graph.Figure;
import app.tree.NodeVisitor;
import java.util.ArrayList;

/**
 * Collects all visited nodes into a render order list.
 */
class NodeCollector implements NodeVisitor {

  /**
   * The container for the figures to be collected.
   */
  private final ArrayList renderOrder;

  /**
   * The parent render pass.
   */
  private final RenderPass pass;

  /**
   * Creates a collector that adds all visited nodes to the given list.
   */
  NodeCollector(final RenderPass pass, final ArrayList renderOrder) {
    this.pass = pass;
    this.renderOrder = renderOrder;
  }

  //*******************************************************************
  //Implemented methods

  public void visitNode(Figure node) {
    // Nodes are appended in visiting order, so the list follows the traversal; a node visited
    // twice appears twice.
    renderOrder.add(node);
  }
}
