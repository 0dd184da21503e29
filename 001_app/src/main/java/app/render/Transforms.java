package app.render;

import java.awt.geom.AffineTransform;

/**
 * Maps x and y on their own: x * scaleX + shiftX, y * scaleY + shiftY.
 */
final class Transforms {
  private final double scaleX;
  private final double shiftX;
  private final double scaleY;
  private final double shiftY;

  private Transforms(double scaleX, double shiftX, double scaleY, double shiftY) {
    this.scaleX = scaleX;
    this.shiftX = shiftX;
    this.scaleY = scaleY;
    this.shiftY = shiftY;
  }

  /**
   * View coordinates to model coordinates.
   */
  static Transforms model(AffineTransform state) {
    // Inverse of view: with scale 2 and shift 10, view x 70 maps back to (70 - 10) / 2 = 30. Shear
    // and rotation entries are not used; a zero scale gives infinite or NaN results.
    return new Transforms(1 / state.getScaleX(), -state.getTranslateX() / state.getScaleX(),
        1 / state.getScaleY(), -state.getTranslateY() / state.getScaleY());
  }

  /**
   * Model coordinates to view coordinates.
   */
  static Transforms view(AffineTransform state) {
    // Model x 30 with scale 2 and shift 10 maps to 70.
    return new Transforms(state.getScaleX(), state.getTranslateX(), state.getScaleY(), state.getTranslateY());
  }

  double x(double x) {
    return x * scaleX + shiftX;
  }

  double y(double y) {
    return y * scaleY + shiftY;
  }
}
