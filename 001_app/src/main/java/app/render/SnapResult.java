package app.render;

/**
 * A place to snap to: vertical results give an x position, the others a y position. The greater
 * the weight, the better the snap.
 */
class SnapResult {
  /**
   * Shared empty result with weight 0 and no source; callers compare against it by identity.
   */
  static final SnapResult NONE = new SnapResult(0, null, false, 0, 0);

  final double weight;
  final Object source;
  final boolean vertical;
  final double position;
  final int layer;

  SnapResult(double weight, Object source, boolean vertical, double position, int layer) {
    this.weight = weight;
    this.source = source;
    this.vertical = vertical;
    this.position = position;
    this.layer = layer;
  }

  /**
   * Layer defaults to 0.
   */
  static SnapResult of(double weight, Object source, boolean vertical, double position) {
    return new SnapResult(weight, source, vertical, position, 0);
  }

  static SnapResult create(double weight, Segment segment, boolean vertical, double position, int layer) {
    return new SnapResult(weight, segment, vertical, position, layer);
  }

  public double getWeight() {
    return weight;
  }
}
