/*
 * Tests the tree side in three parts. The first covers a BoxElement's fit-to-content sizing and
 * saved state. The second covers the TreeEventDispatcher turning ModelChange kinds into Swing tree
 * events for an unsorted and a sorted TreeStructure. The third covers HitTestAction handling
 * clicks on a group and a leaf. The tests share one root graph, a DiagramModel and the
 * DiagramTreeModel registered for that model. recorder logs each event as its kind and its path,
 * with the root graph shown as root, plus the child indices and children when present.
 */
package app.tree;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Margins;
import app.graph.Figure;
import app.graph.Graph;
import app.io.StreamFormatException;
import app.render.CommandHost;
import app.render.Constraints;
import app.render.DiagramModel;
import app.render.EditorContext;
import app.render.Gesture;
import app.render.Registry;
import app.render.ShapeGeometry;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import org.junit.jupiter.api.Test;

class TreeJobsTest {
  private final Graph root = new Graph();
  private final DiagramModel model = new DiagramModel();
  private final DiagramTreeModel tree = new DiagramTreeModel(model, root);

  @Test
  void boxElementFitsToContentAndKeepsItsState() throws Exception {
    BoxElement box = new BoxElement();
    // setCurrentInsets stores the Insets as current margins, read back below as top 1, left 2,
    // bottom 3, right 4.
    box.setCurrentInsets(new Insets(1, 2, 3, 4));
    box.setOriginBounds(new Margins(5, 6, 7, 8));
    box.setBounds(new Rectangle2D.Double(10, 20, 30, 40));
    assertEquals(new Rectangle2D.Double(10, 20, 30, 40), box.getBounds());
    box.setConstraints(new Constraints(new Margins(90, 60, 0, 0), null));
    box.setWidth(40);
    // Fit to content takes width 60 and height 90 from the left and top of the constraint margins,
    // and marks the box dirty.
    box.setFitToContent(true);
    assertEquals(new Rectangle2D.Double(10, 20, 60, 90), box.getBounds());
    assertTrue(box.getDirty());
    // Turning fit to content off brings back the 30 by 40 size set earlier.
    box.setFitToContent(false);
    assertEquals(30, box.getWidth());
    assertEquals(40, box.getHeight());
    box.setAutoSize(false);

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      box.writeState(out);
    }
    BoxElement read = new BoxElement();
    read.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    // Both the stream copy and the copy constructor must keep the bounds, the cleared auto-size
    // flag and both margin sets.
    for (BoxElement copy : new BoxElement[] {read, new BoxElement(box)}) {
      assertEquals(box.getBounds(), copy.getBounds());
      assertFalse(copy.getAutoSize());
      Margins c = copy.getCurrentBounds();
      assertEquals(List.of(1.0, 2.0, 3.0, 4.0), List.of(c.top, c.left, c.bottom, c.right));
      Margins o = copy.getOriginBounds();
      assertEquals(List.of(5.0, 6.0, 7.0, 8.0), List.of(o.top, o.left, o.bottom, o.right));
    }

    ByteArrayOutputStream bad = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bad)) {
      // A stream holding only the byte 1 must make readState throw StreamFormatException.
      out.writeByte(1);
    }
    assertThrows(StreamFormatException.class,
        () -> read.readState(new ObjectInputStream(new ByteArrayInputStream(bad.toByteArray()))));
  }

  private TreeModelListener recorder(List<String> log) {
    return new TreeModelListener() {
      private void add(String kind, TreeModelEvent e) {
        List<String> path = new ArrayList<>();
        for (Object o : e.getPath()) {
          path.add(o == root ? "root" : o.toString());
        }
        log.add(kind + " " + path + (e.getChildren() == null ? ""
            : " " + Arrays.toString(e.getChildIndices()) + " " + Arrays.toString(e.getChildren())));
      }
      public void treeNodesChanged(TreeModelEvent e) { add("changed", e); }
      public void treeNodesInserted(TreeModelEvent e) { add("inserted", e); }
      public void treeNodesRemoved(TreeModelEvent e) { add("removed", e); }
      public void treeStructureChanged(TreeModelEvent e) { add("structure", e); }
    };
  }

  @Test
  void dispatcherSendsTreeEventsAndBatchesThem() {
    Figure a = new Figure(root, "a");
    Figure b = new Figure(root, "b");
    Figure c = new Figure(root, "c");
    List<String> log = new ArrayList<>();
    TreeStructure structure = new TreeStructure(tree, null);
    structure.listeners.add(recorder(log));
    TreeEventDispatcher d = new TreeEventDispatcher(structure, null);
    d.treeChanged(new ModelChange(0, a, null));
    d.treeChanged(new ModelChange(2, a, null));
    // Kind 4 only matters to a sorted tree, so without a comparator it sends nothing.
    d.treeChanged(new ModelChange(4, a, null));
    // Two opens and one close leave a batch open, so the insertions of b and c are held back.
    for (int kind : new int[] {10, 10, 11}) {
      d.treeChanged(new ModelChange(kind, null, null));
    }
    d.treeChanged(new ModelChange(0, b, null));
    d.treeChanged(new ModelChange(0, c, null));
    assertEquals(List.of("inserted [root] [0] [a]", "changed [root] [0] [a]"), log);
    // Closing the last open batch sends one structure change for the root instead of the held
    // insertions.
    d.treeChanged(new ModelChange(11, null, null));
    d.treeChanged(new ModelChange(10, null, null));
    d.treeChanged(new ModelChange(1, b, null));
    // A batch holding just one removal still ends in that removal, at b's index 1 after a.
    d.treeChanged(new ModelChange(11, null, null));
    assertEquals(List.of("inserted [root] [0] [a]", "changed [root] [0] [a]", "structure [root]",
        "removed [root] [1] [b]"), log);

    // sorted: a change that moves a node is sent as removal and insertion
    Map<Figure, Integer> rank = new HashMap<>(Map.of(a, 1, b, 2));
    log.clear();
    structure = new TreeStructure(tree, Comparator.comparing(rank::get));
    structure.listeners.add(recorder(log));
    d = new TreeEventDispatcher(structure, null);
    d.treeChanged(new ModelChange(0, b, null));
    // a ranks 1 and b 2, so a is inserted at index 0, before b.
    d.treeChanged(new ModelChange(0, a, null));
    rank.put(a, 3);
    // Rank 3 moves a after b, so a is removed at index 0 and inserted at index 1.
    d.treeChanged(new ModelChange(4, a, null));
    d.treeChanged(new ModelChange(1, a, null));
    assertEquals(List.of("inserted [root] [0] [b]", "inserted [root] [0] [a]", "removed [root] [0] [a]",
        "inserted [root] [1] [a]", "removed [root] [1] [a]"), log);
  }

  @Test
  void clickSelectsOrTogglesNode() {
    Figure group = new Figure(root, "group");
    // group is given a graph of its own, the kind of figure the tree can unfold; leaf gets none.
    new Graph(group);
    Figure leaf = new Figure(root, "leaf");
    ShapeGeometry groupShape = new ShapeGeometry(group, 0, 0, 50, 30);
    ShapeGeometry leafShape = new ShapeGeometry(leaf, 100, 0, 50, 30);
    model.add(groupShape);
    model.add(leafShape);
    EditorContext context = new EditorContext(model, new JPanel(), 1);
    HitTester tester = new HitTester(new Registry());
    HitTestAction onGroup = new HitTestAction(tester, groupShape, context);
    // The group's rectangle runs from 0 to 50 in x and 0 to 30 in y, so 10,10 hits it and x 60
    // misses.
    assertTrue(onGroup.isAccepted(new Gesture(500, 10, 10)));
    assertFalse(onGroup.isAccepted(new Gesture(500, 60, 10)));

    // a folded group node is made the only selection and unfolded
    model.setSelected(leaf, true);
    onGroup.handleGesture(new Gesture(500, 10, 10));
    assertTrue(tree.isExpanded(group));
    assertTrue(model.isSelected(group));
    assertFalse(model.isSelected(leaf));
    assertTrue(onGroup.isCancelled());

    // an unfolded node is selected through the view's own action, not toggled
    int[] selects = {0};
    // Replacing the view's SELECT_NODE_ACTION with a counter shows that the click ran it exactly
    // once.
    context.getView().getActionMap().put(CommandHost.SELECT_NODE_ACTION, new AbstractAction() {
      public void actionPerformed(ActionEvent e) { selects[0]++; }
    });
    new HitTestAction(tester, groupShape, context).handleGesture(new Gesture(500, 10, 10));
    assertEquals(1, selects[0]);
    assertTrue(tree.isExpanded(group));

    // a plain leaf does nothing; a gesture outside the shape cancels
    HitTestAction onLeaf = new HitTestAction(tester, leafShape, context);
    // 110,10 lies on the leaf's rectangle, x 100 to 150, but a leaf has nothing to unfold, so the
    // action is not cancelled and group keeps its selection.
    onLeaf.handleGesture(new Gesture(500, 110, 10));
    assertFalse(onLeaf.isCancelled());
    assertTrue(model.isSelected(group));
    onLeaf.handleGesture(new Gesture(500, 10, 10));
    assertTrue(onLeaf.isCancelled());
  }
}
