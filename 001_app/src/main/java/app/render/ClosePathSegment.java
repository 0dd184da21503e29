package app.render;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * A segment that indicates a closed path.
 */
final class ClosePathSegment extends PathSegment {

  /**
   * Always 4, the type of a closing segment.
   */
  public int segmentCount(final float[] buffer) {
    // All four count methods return the same constant, ignore the buffer and transform, and write
    // nothing.
    return PathIterator.SEG_CLOSE;
  }

  int countSegments(final double[] buffer,
    final AffineTransform transform) {
    return PathIterator.SEG_CLOSE;
  }

  /**
   * Always 4, the type of a closing segment.
   */
  public int segmentCount(final double[] buffer) {
    return PathIterator.SEG_CLOSE;
  }

  int countSegments(final float[] buffer,
    final AffineTransform transform) {
    return PathIterator.SEG_CLOSE;
  }

  //*******************************************************************
  //Implemented methods

  /**
   * Returns the type of a closing segment.
   * @see java.awt.geom.PathIterator#SEG_CLOSE
   */
  public int getSegmentType() {
    // A SEG_CLOSE segment carries no coordinates, so there is nothing to transform or store.
    return PathIterator.SEG_CLOSE;
  }

  /**
   * Closes the specified path.
   * @see java.awt.geom.GeneralPath#closePath
   */
  public void closePath(final GeneralPath path) {
    // GeneralPath.closePath draws a line back to the point of the most recent moveTo.
    path.closePath();
  }
}
