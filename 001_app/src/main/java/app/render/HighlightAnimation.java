package app.render;

import java.awt.Color;

import app.anim.AnimationStep;

/**
 * A change indicator for a shape.
 * This indicator highlights the corresponding node's appearance by shifting
 * the color and the position of the shape slightly.
 */
final class HighlightAnimation implements AnimationStep {

  /**
   * The shape to highlight.
   */
  private final ShapeGeometry shape;

  /**
   * The time stamp that is reported for this animation.
   */
  private final long timestamp;

  /**
   * The callback that can be notified whenever this animation is starting, or
   * stopping.
   */
  private final HighlightCallback callback;

  /**
   * The shifts of the red, green, and blue components of the shape's color.
   */
  private int redStep, greenStep, blueStep;

  /**
   * The desired color that will be "restored" once this indicator is done
   * animating.
   */
  private Color baseColor;

  /**
   * The position that all calls to {@link #update(double)} will return to.
   */
  private double baseX, baseY;

  /**
   * Creates a new change indicator that will forward to the specified callback.
   * @param timestamp the timestamp that is reported by this animation.
   */
  HighlightAnimation(final ShapeGeometry shape, final long timestamp,
    final HighlightCallback callback) {
    this.shape = shape;
    this.timestamp = timestamp;
    this.callback = callback;
  }

  /**
   * Remembers the base color of the shape and evaluates the number of steps
   * from the base to a higher or lower color.
   */
  public void start() {
    final boolean inverted = ShapeGeometry.INVERTED;
    // update and restore both rely on these base values, so start must run before either of them.
    baseX = shape.getX();
    baseY = shape.getY();
    baseColor = shape.getColor();
    final int red = baseColor.getRed();
    final int green = baseColor.getGreen();
    final int blue = baseColor.getBlue();
    // Without inversion, a component above 128 is darkened by 100 and any other is lightened; with
    // inversion, every component is lightened.
    if (red > 128) {
      redStep = inverted ? 100 : -100;
    } else {
      redStep = 100;
    }
    if (green > 128) {
      greenStep = inverted ? 100 : -100;
    } else {
      greenStep = 100;
    }
    if (blue > 128) {
      blueStep = inverted ? 100 : -100;
    } else {
      blueStep = 100;
    }
    if (callback != null) {
      callback.onStart(shape);
    }
  }

  /**
   * Computes the color shift based on the current step and the color steps.
   */
  public void update(double value) {
    //greater or equal to center
    if (0.5 <= value) {
      value = 1 - value;
    }
    // At the peak each component moves by half its step: red 200 with step -100 gives 150, and the
    // int cast truncates toward zero.
    shape.setColor(new Color(
      clampColor(baseColor.getRed() + (int)(value * redStep)),
      clampColor(baseColor.getGreen() + (int)(value * greenStep)),
      clampColor(baseColor.getBlue() + (int)(value * blueStep))));
    // The shape is offset by at most 5 units on each axis, reached at value 0.5.
    shape.setPosition(baseX + value * 10, baseY + value * 10);
  }

  /**
   * Restores the desired color of the shape to highlight and notifies an
   * optional animation callback.
   */
  public void restore() {
    // The callback runs before the color and position are reset.
    if (callback != null) {
      callback.onRestore(shape);
    }
    shape.setColor(baseColor);
    shape.setPosition(baseX, baseY);
  }

  /**
   * The timestamp that was set in the constructor.
   */
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Restricts the given component to lie within the range of 0 and 255.
   */
  private int clampColor(final int in) {
    // The Color constructor rejects components outside 0 to 255; an inverted base of 255 plus 50
    // gives 305 and is clamped here.
    if (in < 0) {
      return 0;
    } else if (in > 255) {
      return 255;
    }
    return in;
  }
}
