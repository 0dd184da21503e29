package app.graph;

import java.util.List;

/**
 * Walks a list of figures: next returns the current figure, advance moves on.
 */
public class NodeCursor {
  private final List figures;
  private int index;

  public NodeCursor(List figures) {
    this.figures = figures;
  }

  public boolean hasNext() {
    return index < figures.size();
  }

  public Figure next() {
    // Does not move on; next returns the same figure until advance is called.
    return (Figure) figures.get(index);
  }

  public void advance() {
    index++;
  }
}
