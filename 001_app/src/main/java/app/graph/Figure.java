package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a diagram: it belongs to one graph, may own an inner graph (a group) and has
 * incoming and outgoing edges.
 */
public class Figure {
  private final Graph graph;
  private final String label;
  /**
   * Set by the Graph constructor that takes this figure as its owner.
   */
  Graph inner;
  final List outEdges = new ArrayList();
  final List inEdges = new ArrayList();

  public Figure(Graph graph, String label) {
    this.graph = graph;
    this.label = label;
    // The figure registers itself, so its graph lists it from construction on.
    graph.figures.add(this);
  }

  public Graph getGraph() {
    return graph;
  }

  /**
   * The graph inside this figure, or null when it is no group.
   */
  public Graph getInnerGraph() {
    return inner;
  }

  /**
   * Null when there are no outgoing edges; continue with Edge.nextOutEdge.
   */
  public Edge firstOutEdge() {
    return outEdges.isEmpty() ? null : (Edge) outEdges.get(0);
  }

  public Edge firstInEdge() {
    return inEdges.isEmpty() ? null : (Edge) inEdges.get(0);
  }

  public int outDegree() {
    return outEdges.size();
  }

  public String toString() {
    return label;
  }
}
