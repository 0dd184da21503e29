package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * The figures of one level of a diagram. The root graph has no owner; the graph inside a group
 * figure is owned by that figure.
 */
public class Graph {
  final List figures = new ArrayList();
  private final Figure owner;

  public Graph() {
    this(null);
  }

  public Graph(Figure owner) {
    this.owner = owner;
    if (owner != null) {
      // Links the owner back to this graph, so getInnerGraph returns it.
      owner.inner = this;
    }
  }

  public Figure getOwner() {
    return owner;
  }

  /**
   * A cursor over the figures in the order they were added.
   */
  public NodeCursor childCursor() {
    // The cursor reads the live list, so figures added later also show up.
    return new NodeCursor(figures);
  }
}
