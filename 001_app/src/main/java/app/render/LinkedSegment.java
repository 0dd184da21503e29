package app.render;

/**
 * A segment of a path that knows its neighbours.
 */
interface LinkedSegment {
  LinkedSegment getNext();

  LinkedSegment getPrevious();
}
