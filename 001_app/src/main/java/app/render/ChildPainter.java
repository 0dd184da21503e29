package app.render;

/**
 * A drawable that also accepts paint items.
 */
public interface ChildPainter extends Drawable {

  /**
   * Handles the specified item.
   */
  void handleItem(PaintItem item);
}
