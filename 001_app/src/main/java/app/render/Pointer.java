package app.render;

/**
 * Something a zoomed handle moves.
 */
public interface Pointer {
  void moveTo(double x, double y);
}
