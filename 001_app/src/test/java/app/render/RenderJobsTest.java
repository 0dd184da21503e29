/*
 * Exercises render-side helpers through short scenarios: realizer configurations applied to box
 * elements, a key listener that replays a drag with new modifiers, a popup menu listener that
 * leaves a deferred release task, a highlight animation, footer layout on printed pages, painters
 * that report their bounds, and scroll and command actions. Each test builds its own objects. The
 * only shared field is a 200x200 RGB image used as a drawing surface.
 */
package app.render;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Margins;
import app.graph.Figure;
import app.graph.Graph;
import app.tree.BoxElement;
import app.tree.DiagramTreeModel;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import org.junit.jupiter.api.Test;

class RenderJobsTest {
  /**
   * JUnit 5 creates a new test instance for each method by default, so drawing on this image in
   * one test does not carry into another.
   */
  private final BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);

  @Test
  void realizerConfigsConfigureNamedSetup() {
    BoxElement box = new BoxElement();
    ShapeRealizer shapes = new ShapeRealizer();
    // Realizers are keyed by their class. No edge realizer is registered, so the configured edge
    // realizer stays null.
    Map map = new HashMap();
    map.put(ShapeRealizer.class, shapes);
    map.put(ContainerRealizer.class, new ContainerRealizer(new Margins(4, 4, 4, 4)));
    RealizerConfigs.configure(box, "group", map);
    assertEquals("group", box.config.name);
    assertSame(shapes, box.config.shapeRealizer);
    assertNull(box.config.edgeRealizer);
    // The margin of 4 given to the container realizer shows up as the top of the box's current
    // bounds.
    assertEquals(4, box.getCurrentBounds().top);
    // the container realizer reaches the box: it takes over pending changes and edits the margins
    box.setDirty(true);
    // Asking for the bounds is the step that clears the dirty flag set just before it.
    box.getBounds();
    assertFalse(box.getDirty());
    assertNotNull(box.getHandle());
    // a configuration registered with an instance is found by name and set on a box
    RealizerConfigs configs = new RealizerConfigs();
    configs.register("plain", map);
    // The lookup is by configuration name and realizer class, and it returns the same instance
    // that was put in the map.
    assertSame(shapes, configs.getRealizer("plain", ShapeRealizer.class));
    BoxElement other = new BoxElement();
    configs.setConfig(other, "plain");
    assertSame(shapes, other.config.shapeRealizer);
  }

  @Test
  void keyForwarderReplaysDragWithNewModifiersUntilReleased() {
    JPanel panel = new JPanel();
    MouseCanvas canvas = new MouseCanvas(panel);
    // A move at time 10, then a button-1 drag at time 20 to (7, 8). The drag is what gets recorded
    // for replay.
    canvas.mouseMoved(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 10, 0, 5, 5, 0, false));
    canvas.mouseDragged(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 20, InputEvent.BUTTON1_DOWN_MASK, 7, 8, 0, false));
    // The drag adds a key listener to the panel, and this takes the first one.
    KeyListener forwarder = panel.getKeyListeners()[0];
    forwarder.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 30, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
    // Pressing Shift replays the drag one tick later, at 20 + 1 = 21. Its modifiers are replaced
    // by Shift alone, so the button mask is gone, and its position stays at x 7.
    assertEquals(21, canvas.lastDrag.getWhen());
    assertEquals(InputEvent.SHIFT_DOWN_MASK, canvas.lastDrag.getModifiersEx());
    assertEquals(7, canvas.lastDrag.getX());
    forwarder.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 31, 0, KeyEvent.VK_A, 'a'));
    // After a plain 'a' press, the recorded drag still has timestamp 21.
    assertEquals(21, canvas.lastDrag.getWhen());
    forwarder.keyReleased(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 32, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
    // A key release removes the forwarder from the panel, which ends the replays.
    assertEquals(0, panel.getKeyListeners().length);
  }

  @Test
  void popupMenuHandlerDefersReleaseAfterClose() throws Exception {
    PopupOwner owner = new PopupOwner();
    PopupMenuHandler handler = new PopupMenuHandler(owner);
    JPopupMenu menu = new JPopupMenu();
    menu.addPopupMenuListener(handler);
    owner.setPendingTask(() -> { });
    handler.popupMenuWillBecomeVisible(new PopupMenuEvent(menu));
    // Opening the popup clears any pending task set beforehand.
    assertNull(owner.getPendingTask());
    handler.popupMenuWillBecomeInvisible(new PopupMenuEvent(menu));
    // On close, the handler removes itself from the menu and leaves a DeferredRelease as the
    // owner's pending task.
    assertFalse(Arrays.asList(menu.getPopupMenuListeners()).contains(handler));
    assertInstanceOf(DeferredRelease.class, owner.getPendingTask());
    // Running an empty task on the event dispatch thread flushes the queue, so the deferred
    // release has run by the next check.
    SwingUtilities.invokeAndWait(() -> { });
    assertNull(owner.getPendingTask());
  }

  @Test
  void highlightShiftsColourAndPositionThenRestores() {
    ShapeGeometry shape = new ShapeGeometry(null, 10, 20, 5, 5);
    shape.setColor(new Color(200, 100, 50));
    HighlightAnimation animation = new HighlightAnimation(shape, 7, null);
    animation.start();
    animation.update(0.5);
    // At 0.5, red drops from 200 to 150 while green and blue each rise by 50, and the position
    // moves by 5 on both axes.
    assertEquals(new Color(150, 150, 100), shape.getColor());
    assertEquals(15, shape.getX());
    assertEquals(25, shape.getY());
    animation.update(0.75);
    // At 0.75 the shift is only 25 per channel: 200 becomes 175, 100 becomes 125 and 50 becomes
    // 75.
    assertEquals(new Color(175, 125, 75), shape.getColor());
    // Restore puts back the colour and position the shape had before start.
    animation.restore();
    assertEquals(new Color(200, 100, 50), shape.getColor());
    assertEquals(10, shape.getX());
  }

  @Test
  void pageFooterSitsAtBottomOfItsPage() {
    PageFooter footer = new PageFooter();
    footer.page = new Page();
    footer.page.graphics = image.createGraphics();
    footer.page.format = new PageFormat();
    // The page count of 3 makes the footer's vertical position span three imageable heights.
    footer.page.pageCount = 3;
    footer.font = new Font(Font.SERIF, Font.PLAIN, 12);
    footer.text = "Page 1";
    footer.layoutFooter();
    Paper paper = footer.page.format.getPaper();
    // The expected height is the text layout's height plus 20.
    double h = footer.layout.getBounds().getHeight() + 20;
    assertEquals(paper.getImageableX(), footer.bounds.x);
    // The footer's bottom edge lands on the bottom of the third imageable height, so y =
    // imageableY + 3 * imageableHeight - h.
    assertEquals(paper.getImageableY() + 3 * paper.getImageableHeight() - h, footer.bounds.y, 1e-9);
    assertEquals(paper.getImageableWidth(), footer.bounds.width);
    assertEquals(h, footer.bounds.height, 1e-9);

    footer.page.format.setOrientation(PageFormat.LANDSCAPE);
    footer.page.pageIndex = 2;
    footer.page.offset = 0.5;
    footer.page.scale = 2;
    footer.layoutFooter();
    // In landscape, the left edge is the paper height minus the top margin and the imageable
    // height.
    double left = paper.getHeight() - paper.getImageableY() - paper.getImageableHeight();
    assertEquals(left - 0.5 * paper.getImageableHeight(), footer.bounds.x, 1e-9);
    assertEquals(paper.getImageableX() + paper.getImageableWidth() - h, footer.bounds.y, 1e-9);
    assertEquals(2 * paper.getImageableHeight(), footer.bounds.width, 1e-9);

    footer.text = "";
    footer.layoutFooter();
    // Empty text yields empty bounds instead of a zero-height box.
    assertTrue(footer.bounds.isEmpty());
  }

  @Test
  void paintersDrawAndReportTheirArea() {
    java.awt.Graphics2D g = image.createGraphics();
    LinePainter line = new LinePainter(new CanvasView(new AffineTransform(2, 0, 0, 2, 10, 20)), 30, 40);
    // model point (10, 10), view point (70, 100), grown by 5
    assertEquals(new Rectangle(5, 5, 70, 100), line.getBounds());
    line.paint(g);
    // Painting leaves Strokes.PLAIN set on the graphics.
    assertSame(Strokes.PLAIN, g.getStroke());

    Graph root = new Graph();
    Figure a = new Figure(root, "a");
    Figure b = new Figure(root, "b");
    DiagramModel model = new DiagramModel();
    model.add(new ShapeGeometry(a, 10, 10, 30, 20));
    model.add(new ShapeGeometry(b, 100, 50, 40, 30));
    GroupingLayer layer = new GroupingLayer(model);
    DropTargetPainter target = new DropTargetPainter(layer);
    // With no drag in progress, the drop target reports nothing to repaint.
    assertTrue(target.getBounds().isEmpty());
    layer.setDrag(a, b);
    // Dragging a onto b reports b's shape rectangle, (100, 50, 40, 30).
    assertEquals(new Rectangle(100, 50, 40, 30), target.getBounds());
    target.paint(g);
    // The pixel at (100, 60) lies on the left edge of b's rectangle and is painted blue.
    assertEquals(Color.BLUE.getRGB(), image.getRGB(100, 60));
    layer.setDrag(a, a);
    // Dragging a figure onto itself gives empty bounds.
    assertTrue(target.getBounds().isEmpty());
  }

  @Test
  void scrollAndCommandActions() {
    // Visible amount 101, range 0 to 1000.
    JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 0, 101, 0, 1000);
    new HalfPageScrollAction(new ScrollController(bar), "half").actionPerformed(null);
    // One half-page step moves the value to 50, which is 101 / 2 rounded down. A null event is
    // accepted.
    assertEquals(50, bar.getValue());

    Graph root = new Graph();
    Figure group = new Figure(root, "group");
    // This gives the group figure a graph of its own, which the tree can expand.
    new Graph(group);
    DiagramModel model = new DiagramModel();
    model.add(new ShapeGeometry(group, 0, 0, 10, 10));
    DiagramTreeModel tree = new DiagramTreeModel(model, root);
    // The toggle acts on the selected figure.
    model.setSelected(group, true);
    CommandAction toggle = new CommandAction(new CommandHost(new EditorContext(model, new JPanel(), 1)), "Toggle");
    toggle.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CommandHost.TOGGLE_NODE_ACTION));
    assertTrue(tree.isExpanded(group));
    toggle.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "unknown"));
    // The unknown command left the state alone, so this second toggle collapses the group.
    toggle.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CommandHost.TOGGLE_NODE_ACTION));
    assertFalse(tree.isExpanded(group));
  }
}
