package app.render;

/**
 * A mouse gesture at a point; the code is the mouse event id (500 is a click).
 */
public class Gesture {
  /**
   * Matches mouse event ids, e.g. MouseEvent.MOUSE_CLICKED is 500.
   */
  private final int code;
  private final double x;
  private final double y;

  public Gesture(int code, double x, double y) {
    this.code = code;
    this.x = x;
    this.y = y;
  }

  public int getCode() {
    return code;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }
}
