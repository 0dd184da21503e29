package app.render;

/**
 * A snap of a moving segment; it keeps the constraint whose handles made it.
 */
class MovableSnapH extends SnapResult {
  final EdgeConstraint constraint;
  final Segment segment;

  MovableSnapH(EdgeConstraint constraint, double weight, Object source, boolean vertical,
      double position, int layer, Segment segment) {
    // Weight, source, direction, position and layer go to SnapResult unchanged.
    super(weight, source, vertical, position, layer);
    // The constraint and segment are kept as given.
    this.constraint = constraint;
    this.segment = segment;
  }
}
