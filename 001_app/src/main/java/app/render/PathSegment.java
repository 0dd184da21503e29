package app.render;

import java.awt.geom.AffineTransform;

/**
 * A segment of an abstract path.
 */
abstract class PathSegment implements LinkedSegment {

  /**
   * The segment leading up to this one.
   */
  PathSegment previous;

  /**
   * The segment succeeding this one.
   */
  PathSegment next;

  /**
   * Single-precision variant, using the given transform.
   */
  abstract int countSegments(final float[] buffer,
    final AffineTransform transform);

  /**
   * Double-precision variant, using the given transform.
   */
  abstract int countSegments(final double[] buffer,
    final AffineTransform transform);

  //*******************************************************************
  //Implemented methods

  /**
   * @return The subsequent segment.
   */
  public LinkedSegment getNext() {
    // Returns null when this is the last segment in the chain.
    return next;
  }

  /**
   * @return The segment preceding this one.
   */
  public LinkedSegment getPrevious() {
    // Returns null when this is the first segment in the chain.
    return previous;
  }
}
