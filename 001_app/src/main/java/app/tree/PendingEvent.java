/*
 * Keeps a TreeModelEvent with its kind until it is sent; dispatch hands it to each listener in
 * list order, calling the method that matches the kind.
 */
package app.tree;

import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * A queued tree event; kind 0 removed, 1 inserted, 2 changed.
 */
class PendingEvent {
   final TreeModelEvent event;
   private final byte kind;

   PendingEvent(TreeModelEvent event, byte kind) {
      this.event = event;
      this.kind = kind;
   }

   void dispatch(List listeners) {
      for(int i = 0; i < listeners.size(); ++i) {
         TreeModelListener listener = (TreeModelListener)listeners.get(i);
         if(this.kind == 0) {
            listener.treeNodesRemoved(this.event);
         } else if(this.kind == 1) {
            listener.treeNodesInserted(this.event);
         } else {
            // Every kind other than 0 and 1 is sent as a change.
            listener.treeNodesChanged(this.event);
         }
      }
   }
}
