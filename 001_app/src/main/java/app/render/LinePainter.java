/*
 * Draws a dashed line from the point Transforms.view gives for the stored offset to the point
 * Transforms.model gives for it, and reports a padded box around that line. Both methods recompute
 * the endpoints from the view's current state on every call.
 */
package app.render;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class LinePainter implements Drawable {
    private final double dx;
    private final double dy;
    private final CanvasView view;

    LinePainter(CanvasView view, double dx, double dy) {
        this.view = view;
        this.dx = dx;
        this.dy = dy;
    }

    public void paint(Graphics2D g) {
        double x = Transforms.model(CanvasView.getState(view)).x(dx);
        double y = Transforms.model(CanvasView.getState(view)).y(dy);

        g.setStroke(Strokes.DASHED);
        // The stroke is set back to PLAIN after drawing, so later shapes on the same graphics are
        // not dashed.
        g.draw(new Line2D.Double(Transforms.view(CanvasView.getState(view)).x(dx), Transforms.view(CanvasView.getState(view)).y(dy), x, y));
        g.setStroke(Strokes.PLAIN);
    }

    public Rectangle getBounds() {
        double x = Transforms.model(CanvasView.getState(view)).x(dx);
        double y = Transforms.model(CanvasView.getState(view)).y(dy);

        Rectangle2D bounds = new Rectangle2D.Double(x, y, 0, 0);
        bounds.add(Transforms.view(CanvasView.getState(view)).x(dx), Transforms.view(CanvasView.getState(view)).y(dy));

        Rectangle r = bounds.getBounds();
        // Pads 5 on every side; a line from (10,20) to (40,20) gives bounds (5,15,40,10).
        r.grow(5, 5);

        return r;
    }

}
