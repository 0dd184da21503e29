package app.render;

import app.geom.Point;
import app.graph.Figure;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the snapping tools: a drag that starts at a point and whose snap results are resolved
 * to one point.
 */
public abstract class ToolBase {
  private final EditorContext context;
  private Point start;
  private final double snapTolerance = 8;

  protected ToolBase(EditorContext context) {
    this.context = context;
  }

  public EditorContext getContext() {
    return context;
  }

  public void reset() {
    start = null;
  }

  protected void begin(Point start) {
    this.start = start;
  }

  /**
   * Hook run once a snap is set up; the base tool keeps no more state.
   */
  protected void initState() {
  }

  /**
   * The point given to begin.
   */
  protected Point currentPoint() {
    // Null before begin and after reset.
    return start;
  }

  /**
   * Hook run when a snap takes the start point; the start point and indexed figures stay for the
   * next snap.
   */
  protected void finish() {
  }

  /**
   * The snap distance in view units.
   */
  protected double getSnapTolerance() {
    return snapTolerance;
  }

  /**
   * Adds the model's figures that are not excluded, in model order.
   */
  protected void collectOtherItems(Collection excluded, List out) {
    // Excluded is checked with contains once per figure, so a list costs a scan per figure.
    for (Iterator it = context.getModel().figures.iterator(); it.hasNext();) {
      Figure figure = (Figure) it.next();
      if (!excluded.contains(figure)) {
        out.add(figure);
      }
    }
  }

  protected boolean isSnappable(ShapeGeometry info) {
    return info != null;
  }

  /**
   * On each axis the result with the greatest weight wins; an axis without results keeps p.
   * Equal weights keep the earlier result.
   */
  protected Point resolve(List results, Point p) {
    SnapResult bestX = null;
    SnapResult bestY = null;
    for (Iterator it = results.iterator(); it.hasNext();) {
      SnapResult r = (SnapResult) it.next();
      // Vertical results carry an x position, so they compete for x.
      if (r.vertical) {
        // Strict greater-than: of equal weights the one earlier in the list stays.
        if (bestX == null || r.getWeight() > bestX.getWeight()) {
          bestX = r;
        }
      } else if (bestY == null || r.getWeight() > bestY.getWeight()) {
        bestY = r;
      }
    }
    // Example: x results weighted 2 at 100 and 5 at 98, none for y, with p (102, 40), give (98,
    // 40).
    return new Point(bestX != null ? bestX.position : p.x, bestY != null ? bestY.position : p.y);
  }

  protected void drawLine(Graphics2D g, double x1, double y1, double x2, double y2) {
    g.draw(new Line2D.Double(x1, y1, x2, y2));
  }
}
