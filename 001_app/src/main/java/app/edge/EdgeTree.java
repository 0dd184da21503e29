package app.edge;

/**
 * Keys in ascending order, kept as a linked list. The keys are Comparable; callers place each
 * key themselves with add, insert or attach.
 */
public class EdgeTree {
  private EdgeNode first;
  private EdgeNode last;
  private int size;

  public int size() {
    return size;
  }

  public EdgeNode first() {
    return first;
  }

  /**
   * The entry with the greatest key strictly below the given key, or null if there is none.
   */
  public EdgeNode find(Object key) {
    EdgeNode found = null;
    // Stops at the first key not below the given one, so this relies on ascending order; an empty
    // tree gives null.
    for (EdgeNode n = first; n != null && ((Comparable) n.key).compareTo(key) < 0; n = n.next) {
      found = n;
    }
    return found;
  }

  /**
   * Appends the key at the end.
   */
  public EdgeNode add(Object key) {
    return attach(last, key);
  }

  /**
   * Puts the key before the given entry.
   */
  public EdgeNode insert(EdgeNode before, Object key) {
    // For the first entry, before.previous is null, so the key becomes the new first.
    return attach(before.previous, key);
  }

  /**
   * Puts the key after the given entry; after null means first.
   */
  public EdgeNode attach(EdgeNode after, Object key) {
    // No order check here: the caller must keep keys ascending, or find goes wrong.
    EdgeNode n = new EdgeNode(key);
    n.previous = after;
    // Attaching after null puts the new entry in front of the current first.
    n.next = after != null ? after.next : first;
    if (n.next != null) {
      n.next.previous = n;
    } else {
      // No successor means the new entry is now the last one.
      last = n;
    }
    if (after != null) {
      after.next = n;
    } else {
      first = n;
    }
    size++;
    return n;
  }
}
