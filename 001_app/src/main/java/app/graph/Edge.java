package app.graph;

/**
 * A directed edge; creating one adds it to both figures.
 */
public class Edge {
  private final Figure source;
  private final Figure target;

  public Edge(Figure source, Figure target) {
    this.source = source;
    this.target = target;
    // Every Edge is listed on both figures as soon as it exists.
    source.outEdges.add(this);
    target.inEdges.add(this);
  }

  public Figure source() {
    return source;
  }

  public Figure target() {
    return target;
  }

  /**
   * The next edge leaving the same source, or null after the last one.
   */
  public Edge nextOutEdge() {
    // This is a linear search on every call, so walking n out-edges this way costs O(n²)
    // comparisons.
    int index = source.outEdges.indexOf(this) + 1;
    return index < source.outEdges.size() ? (Edge) source.outEdges.get(index) : null;
  }
}
