/*
 * Paints the snap handles of each figure in one size group except the figure being resized, and
 * gives the union of those handle areas as its bounds. Both methods walk key.figures the same way,
 * skip ignoreFigure and ask SnapRouter for that figure's handle, passing vertical through.
 */
package app.render;

import app.graph.Figure;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * The source of a size snap: it marks the figures whose width (vertical) or height matches,
 * leaving out the figure being resized.
 */
class EdgeCallback implements Drawable {
  private final SnapRouter router;
  private final EdgeKey key;
  private final boolean vertical;
  private final Figure ignoreFigure;

  EdgeCallback(SnapRouter router, EdgeKey key, boolean vertical, Figure ignoreFigure) {
    this.router = router;
    this.key = key;
    this.vertical = vertical;
    this.ignoreFigure = ignoreFigure;
  }

  public void paint(Graphics2D g) {
    for (Iterator it = key.figures.iterator(); it.hasNext();) {
      Figure figure = (Figure) it.next();
      if (figure != ignoreFigure) {
        SnapRouter.drawHandleFor(router, g, router.getContext().getModel(), figure, vertical);
      }
    }
  }

  public Rectangle getBounds() {
    Rectangle2D bounds = null;
    for (Iterator it = key.figures.iterator(); it.hasNext();) {
      Figure figure = (Figure) it.next();
      if (figure != ignoreFigure) {
        Rectangle2D r = SnapRouter.getHandleBoundsFor(router, router.getContext().getModel(), figure, vertical);
        // The first handle rectangle starts the union, and each later one widens it.
        if (bounds == null) {
          bounds = r;
        } else {
          bounds.add(r);
        }
      }
    }
    // An empty list, or one holding only the ignored figure, gives an empty rectangle of negative
    // size.
    return bounds == null ? new Rectangle(0, 0, -1, -1) : bounds.getBounds();
  }
}
