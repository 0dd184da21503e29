package app.render;

import java.awt.geom.AffineTransform;

/**
 * A view of the canvas; its state is the transform from model to view coordinates (scale and
 * translation only).
 */
class CanvasView {
  private final AffineTransform state;

  CanvasView(AffineTransform state) {
    this.state = state;
  }

  /**
   * Returns the transform itself, so changing it changes this view.
   */
  static AffineTransform getState(CanvasView view) {
    return view.state;
  }
}
