package app.graph;

import java.util.List;

/**
 * Figures that move together into the owner graph.
 */
public class NodeGroup {
  private final Graph owner;
  private final List members;

  public NodeGroup(Graph owner, List members) {
    this.owner = owner;
    this.members = members;
  }

  public NodeCursor openCursor() {
    // Each call starts a new cursor at the first member.
    return new NodeCursor(members);
  }

  public Graph getOwner() {
    return owner;
  }
}
