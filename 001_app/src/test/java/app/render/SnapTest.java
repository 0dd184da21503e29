/*
 * Tests snapping at two levels: whole drags through SnapRouter over shapes in one DiagramModel,
 * and single EdgeConstraint overlap checks against segments. dragging prepares a router for one
 * figure with its current bounds and a start point of 0,0. Each point passed to snap therefore
 * works as an offset from the start, and the returned point is read the same way.
 */
package app.render;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.Figure;
import app.graph.Graph;
import app.model.BoundsMap;
import java.awt.geom.Rectangle2D;
import java.util.List;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

class SnapTest {
  private final Graph root = new Graph();
  private final DiagramModel model = new DiagramModel();

  private Figure figure(String name, double x, double y, double w, double h) {
    Figure f = new Figure(root, name);
    model.add(new ShapeGeometry(f, x, y, w, h));
    return f;
  }

  private SnapRouter dragging(Figure item) {
    SnapRouter router = new SnapRouter(new EditorContext(model, new JPanel(), 1));
    BoundsMap bounds = new BoundsMap();
    ShapeGeometry s = model.shapeOf(item);
    bounds.put(item, new Rectangle2D.Double(s.getX(), s.getY(), s.getWidth(), s.getHeight()));
    router.prepareSnap(new Point(0, 0), List.of(item), bounds);
    return router;
  }

  @Test
  void snapsToSizesAndEdgeLines() {
    figure("a", 0, 0, 100, 50);
    figure("b", 200, 0, 80, 60);
    // right handle: width 97 is 3 short of a's width 100, and no edge line is near
    Figure far = figure("far", 400, 100, 90, 40);
    // The width match moves offset 7 to 10; y has no candidate and keeps its 0.
    Point p = dragging(far).snap(new Point(7, 0), (byte) 7, false, false);
    assertEquals(10, p.x);
    assertEquals(0, p.y);
    // left handle at x 102: a's right edge (x 100, beside it) is 2 away and beats the width match
    Figure near = figure("near", 105, 20, 90, 40);
    // Offset -3 puts the left edge at 102, and snapping it onto x 100 gives offset -5.
    p = dragging(near).snap(new Point(-3, 5), (byte) 6, false, false);
    assertEquals(-5, p.x);
    assertEquals(5, p.y);
    // corner handles do not snap for forms
    assertEquals(-3, dragging(near).snap(new Point(-3, 5), (byte) 0, true, false).x);
  }

  @Test
  void edgeConstraintSnapsSegmentSpannedByAlignedHandles() {
    Handle top = new Handle(new Point(10, 0), (byte) 0);
    EdgeConstraint c = new EdgeConstraint(top, new Handle(new Point(10, 50), (byte) 1));
    assertTrue(c.horizontal);
    Point from = new Point(10, 25);
    // The handles at y 0 and 50 strictly span the segment from 10 to 40, and its x 13 is 3 from
    // their shared x 10, so the result snaps x to 13.
    SnapResult r = c.computeOverlap(new Segment((byte) 1, (byte) 4, new Point(13, 0), 10, 40, null, 2), from, 1, 0, 5);
    assertEquals(15, r.getWeight());
    assertEquals(13, r.position);
    assertTrue(r.vertical);
    // A MovableSegment yields a MovableSnapH instead of a plain result.
    assertInstanceOf(MovableSnapH.class,
        c.computeOverlap(new MovableSegment((byte) 1, (byte) 4, new Point(13, 0), 10, 40, null, 2), from, 1, 0, 5));
    // not spanned strictly, too far, or across: no snap
    assertSame(SnapResult.NONE, c.computeOverlap(new Segment((byte) 1, (byte) 4, new Point(13, 0), 0, 40, null, 2), from, 1, 0, 5));
    // Here the segment at x 30 lies 20 from the handles.
    assertSame(SnapResult.NONE, c.computeOverlap(new Segment((byte) 1, (byte) 4, new Point(30, 0), 10, 40, null, 2), from, 1, 0, 5));
    assertSame(SnapResult.NONE, c.computeOverlap(new Segment((byte) 0, (byte) 1, new Point(0, 13), 10, 40, null, 2), from, 1, 0, 5));

    EdgeConstraint flat = new EdgeConstraint(new Handle(new Point(0, 5), (byte) 0), new Handle(new Point(40, 5), (byte) 1));
    r = flat.computeOverlap(new Segment((byte) 0, (byte) 1, new Point(0, 7), 10, 30, null, 0), from, 0, 0, 5);
    assertEquals(27, r.position);
    assertFalse(r.vertical);
    // Handles at x 10 and x 20 are not aligned, so the segment that snapped above gives no result.
    EdgeConstraint loose = new EdgeConstraint(top, new Handle(new Point(20, 30), (byte) 1));
    assertSame(SnapResult.NONE, loose.computeOverlap(new Segment((byte) 1, (byte) 4, new Point(13, 0), 10, 40, null, 2), from, 1, 0, 5));
  }
}
