/*
 * Shared one-unit strokes: PLAIN is solid, DASHED draws 4-unit dashes with 4-unit gaps.
 */
package app.render;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Shared strokes.
 */
final class Strokes {
  static final Stroke PLAIN = new BasicStroke(1);
  static final Stroke DASHED = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
      new float[] {4, 4}, 0);

  private Strokes() {
  }
}
