package app.edge;

/**
 * One entry of an EdgeTree.
 */
public class EdgeNode {
  final Object key;
  /**
   * Null on the first entry; EdgeTree keeps both links in step.
   */
  EdgeNode previous;
  EdgeNode next;

  EdgeNode(Object key) {
    this.key = key;
  }

  public Object getKey() {
    return key;
  }

  /**
   * The following entry, or null after the last one.
   */
  public EdgeNode next() {
    return next;
  }
}
