/*
 * Builds three figures with their shapes in one root graph, then runs snapping and tree events and
 * prints what each produces. The snap part registers c as the dragged figure with its current
 * bounds and moves its left handle. The tree part connects a TreeStructure to a listener that
 * prints each event. It then feeds a TreeEventDispatcher model changes of kind 0 insert, 1 remove,
 * and 10 and 11 to open and close a batch.
 */
package app.tree;

import app.geom.Point;
import app.graph.Figure;
import app.graph.Graph;
import app.model.BoundsMap;
import app.render.DiagramModel;
import app.render.EditorContext;
import app.render.ShapeGeometry;
import app.render.SnapRouter;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Example: builds a small diagram, snaps a figure's dragged edge and sends tree events.
 */
public final class Example {
   public static void main(String[] args) {
      final Graph root = new Graph();
      Figure a = new Figure(root, "a");
      Figure b = new Figure(root, "b");
      Figure c = new Figure(root, "c");
      DiagramModel model = new DiagramModel();
      model.add(new ShapeGeometry(a, 0, 0, 100, 50));
      model.add(new ShapeGeometry(b, 200, 0, 80, 60));
      model.add(new ShapeGeometry(c, 105, 20, 90, 40));

      // Drag c's left handle from x 105 to 102: a's right edge at x 100 is within the tolerance.
      SnapRouter router = new SnapRouter(new EditorContext(model, new JPanel(), 1));
      BoundsMap bounds = new BoundsMap();
      bounds.put(c, new Rectangle2D.Double(105, 20, 90, 40));
      router.prepareSnap(new Point(105, 40), Collections.singletonList(c), bounds);
      Point snapped = router.snap(new Point(102, 40), (byte)6, false, false);
      System.out.println("snap: left handle of c dragged to (102.0, 40.0) snaps to (" + snapped.x + ", " + snapped.y + ")");

      // A null comparator makes siblings compare by their index in their graph, so a, b and c stay
      // in model order.
      TreeStructure structure = new TreeStructure(new DiagramTreeModel(model, root), null);
      structure.listeners.add(new TreeModelListener() {
         private void print(String kind, TreeModelEvent e) {
            List path = new ArrayList();
            for(int i = 0; i < e.getPath().length; ++i) {
               // The root graph prints as root; figures print through their own toString.
               path.add(e.getPath()[i] == root ? "root" : e.getPath()[i]);
            }
            // A structure change carries no children, so only node events print an index and a
            // child, and only the first of each.
            System.out.println("tree: " + kind + " under " + path
               + (e.getChildren() == null ? "" : " at " + e.getChildIndices()[0] + ": " + e.getChildren()[0]));
         }

         public void treeNodesChanged(TreeModelEvent e) {
            this.print("changed", e);
         }

         public void treeNodesInserted(TreeModelEvent e) {
            this.print("inserted", e);
         }

         public void treeNodesRemoved(TreeModelEvent e) {
            this.print("removed", e);
         }

         public void treeStructureChanged(TreeModelEvent e) {
            this.print("structure changed", e);
         }
      });
      TreeEventDispatcher dispatcher = new TreeEventDispatcher(structure, null);
      // Outside a batch the insertion of a is sent at once, under the root at index 0.
      dispatcher.treeChanged(new ModelChange(0, a, null));
      // A batch of two insertions ends in one structure change.
      dispatcher.treeChanged(new ModelChange(10, null, null));
      dispatcher.treeChanged(new ModelChange(0, b, null));
      dispatcher.treeChanged(new ModelChange(0, c, null));
      dispatcher.treeChanged(new ModelChange(11, null, null));
      // With the batch closed, removing b is sent as one removal at b's index among its siblings.
      dispatcher.treeChanged(new ModelChange(1, b, null));
   }
}
