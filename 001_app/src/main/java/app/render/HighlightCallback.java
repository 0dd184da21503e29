package app.render;

/**
 * Told when a highlight starts and before it is taken back.
 */
interface HighlightCallback {
  void onStart(ShapeGeometry shape);

  void onRestore(ShapeGeometry shape);
}
