/*
 * Turns ModelChange notifications into Swing TreeModelEvents for the listeners kept in a
 * TreeStructure. Changes of kind 0, 1 and 2 become insert, remove and change events. Kinds 3 and 8
 * remove each node of a group and insert it again below the group's owner. Outside a batch each
 * event goes to the listeners at once. Between a kind 10 and its matching kind 11 the events are
 * queued as PendingEvents. When the outermost batch ends, the queue is delivered one by one or
 * collapsed into a single structure-change event, all between the structure's beginFlush and
 * endFlush calls.
 */
package app.tree;

import app.graph.Figure;
import app.graph.Graph;
import app.graph.NodeCursor;
import app.graph.NodeGroup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

class TreeEventDispatcher implements ChangeHandler {
   /**
    * Events queued during a batch, each tagged 1 for insert, 0 for remove or 2 for change, and
    * emptied after every flush.
    */
   private List pending;
   /**
    * Nesting depth of open batches; events are queued instead of fired while it is above zero. For
    * example, the sequence 10, 10, 0, 11, 11 queues the insert and flushes it only at the second
    * 11.
    */
   private int batchDepth;
   private final TreeStructure structure;

   private TreeEventDispatcher(TreeStructure structure) {
      this.structure = structure;
      this.pending = new ArrayList();
   }

   /**
    * Each path and index is computed when the change arrives and stored in the event, so a queued
    * event describes the tree as it was at that moment, not at flush time.
    */
   public void treeChanged(ModelChange change) {
      boolean bypass = DiagramTreeModel.bypass;
      switch(change.getKind()) {
      case 10:
         ++this.batchDepth;
         if(!bypass) {
            return;
         }
      // Only the end of the outermost batch flushes; inner ends just lower the depth.
      case 11: {
         --this.batchDepth;
         if(this.batchDepth != 0) {
            return;
         }

         // end of the outermost batch: deliver the collected events
         this.structure.beginFlush();
         flush: {
            dispatched: {
               if(this.pending.size() > 1) {
                  // With more than 500 queued events, a single structure change at the root
                  // replaces them all, and the queue is then cleared without delivering them one
                  // by one.
                  if(this.pending.size() > 500) {
                     this.fireStructureChanged(new TreeModelEvent(this, new Object[]{this.structure.getRoot()}));
                     if(!bypass) {
                        break dispatched;
                     }
                  }

                  // several changes are reported as one structure change below their common ancestor
                  Graph common = null;
                  int i = 0;
                  int size = this.pending.size();
                  while(true) {
                     fired: {
                        scan: {
                           if(i < size) {
                              // Only the last path component of each queued event is examined, and
                              // its graph is merged into the running common ancestor.
                              Object last = ((PendingEvent)this.pending.get(i)).event.getTreePath().getLastPathComponent();
                              if(bypass) {
                                 break fired;
                              }

                              if(last instanceof Figure) {
                                 Graph graph = ((Figure)last).getGraph();
                                 merged: {
                                    // The first non-null graph seeds the ancestor; a null graph
                                    // from a later figure leaves it unchanged.
                                    if(common == null) {
                                       common = graph;
                                       if(!bypass) {
                                          break merged;
                                       }
                                    }

                                    if(graph != null) {
                                       common = this.structure.treeModel.commonAncestor(common, graph);
                                       if(bypass) {
                                          common = this.structure.treeModel.rootGraph();
                                          break scan;
                                       }
                                    }
                                 }

                                 ++i;
                                 if(!bypass) {
                                    continue;
                                 }
                              } else {
                                 // Any event whose last component is not a Figure widens the
                                 // change to the root graph and ends the scan early.
                                 common = this.structure.treeModel.rootGraph();
                              }
                           }
                        }

                        // For example, three queued events whose graphs have a common ancestor G
                        // lead to one treeStructureChanged at the path of G instead of three
                        // separate events.
                        if(common != null) {
                           Object[] path = this.structure.treeModel.pathOf(common);
                           this.fireStructureChanged(new TreeModelEvent(this, new TreePath(path)));
                           break dispatched;
                        }

                        // If no figure had a graph, the structure change falls back to the tree's
                        // root object.
                        this.fireStructureChanged(new TreeModelEvent(this, new Object[]{this.structure.getRoot()}));
                     }

                     if(bypass) {
                        break;
                     }

                     break dispatched;
                  }
               }

               // Reached with zero or one queued event; each PendingEvent dispatches itself to the
               // listeners according to its tag.
               int index = 0;
               int count = this.pending.size();
               while(index < count) {
                  ((PendingEvent)this.pending.get(index)).dispatch(this.structure.listeners);
                  ++index;
                  if(bypass) {
                     break flush;
                  }
               }
            }

            // The queue is cleared and endFlush is called for both the collapsed and the
            // one-by-one delivery, matching the beginFlush above.
            this.pending.clear();
            this.structure.endFlush();
         }

         if(!bypass) {
            return;
         }
      }
      case 0: {
         Figure node = (Figure)change.getNode();
         Object[] path = this.structure.treeModel.pathOf(node);
         int[] indices = new int[1];
         Object[] children = new Object[1];
         // The event carries a single child and its insert index as given by TreeStructure.
         indices[0] = TreeStructure.insertIndex(this.structure, node);
         children[0] = node;
         TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
         if(this.batchDepth == 0) {
            this.fireNodesInserted(event);
            if(!bypass) {
               return;
            }
         }

         this.pending.add(new PendingEvent(event, (byte)1));
         if(!bypass) {
            return;
         }
      }
      case 1: {
         Figure node = (Figure)change.getNode();
         Object[] path = this.structure.treeModel.pathOf(node);
         int[] indices = new int[1];
         Object[] children = new Object[1];
         children[0] = node;
         // The index is taken before the node is removed from structure.nodes.
         indices[0] = TreeStructure.removeIndex(this.structure, node);
         this.structure.nodes.remove(node);
         TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
         if(this.batchDepth == 0) {
            this.fireNodesRemoved(event);
            if(!bypass) {
               return;
            }
         }

         this.pending.add(new PendingEvent(event, (byte)0));
         if(!bypass) {
            return;
         }
      }
      // Kind 4 is ignored unless the structure is suppressed, and in that case it is handled like
      // kind 2.
      case 4:
         if(!TreeStructure.isSuppressed(this.structure)) {
            return;
         }
      case 2: {
         Figure node = (Figure)change.getNode();
         Object[] path = this.structure.treeModel.pathOf(node);
         int[] indices = new int[1];
         Object[] children = new Object[1];
         // When not suppressed, a kind 2 change is reported as a node change at the node's change
         // index, and no removal or insertion is reported.
         if(!TreeStructure.isSuppressed(this.structure)) {
            indices[0] = TreeStructure.changeIndex(this.structure, node);
            children[0] = node;
            TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
            if(this.batchDepth == 0) {
               this.fireNodesChanged(event);
               if(!bypass) {
                  return;
               }
            }

            this.pending.add(new PendingEvent(event, (byte)2));
            if(!bypass) {
               return;
            }
         }

         // the node may move, so it is removed and inserted again
         this.structure.detach(node);
         indices[0] = TreeStructure.removeIndex(this.structure, node);
         children[0] = node;
         TreeModelEvent removal = new TreeModelEvent(this, path, indices, children);
         queued: {
            if(this.batchDepth == 0) {
               this.fireNodesRemoved(removal);
               if(!bypass) {
                  break queued;
               }
            }

            this.pending.add(new PendingEvent(removal, (byte)0));
         }

         int[] insertIndices = new int[1];
         Object[] insertChildren = new Object[1];
         insertIndices[0] = TreeStructure.insertIndex(this.structure, node);
         insertChildren[0] = node;
         TreeModelEvent insertion = new TreeModelEvent(this, path, insertIndices, insertChildren);
         if(this.batchDepth == 0) {
            // An immediate insertion is a flush of its own, so beginFlush pairs with endFlush.
            this.structure.beginFlush();
            this.fireNodesInserted(insertion);
            this.structure.endFlush();
            if(!bypass) {
               return;
            }
         }

         this.pending.add(new PendingEvent(insertion, (byte)1));
         if(!bypass) {
            return;
         }
      }
      case 3:
      case 8: {
         NodeGroup group = (NodeGroup)change.getNode();
         // Removal events use the path of the change's parent, obtained through the two-argument
         // pathOf, while the later insertions use the path of the group's owner.
         Object[] path = this.structure.treeModel.pathOf(change.getParent(), true);
         NodeCursor cursor = group.openCursor();
         while(true) {
            int remaining = 0;
            boolean checked;
            if(cursor.hasNext()) {
               Figure node = cursor.next();
               this.structure.detach(node);
               int[] indices = new int[]{TreeStructure.removeIndex(this.structure, node)};
               Object[] children = new Object[]{node};
               TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
               remaining = this.batchDepth;
               if(bypass) {
                  checked = true;
               } else {
                  queued: {
                     // Outside a batch each detached node is reported as removed at once; inside a
                     // batch its removal is queued with tag 0.
                     if(remaining == 0) {
                        this.fireNodesRemoved(event);
                        if(!bypass) {
                           break queued;
                        }
                     }

                     this.pending.add(new PendingEvent(event, (byte)0));
                  }

                  cursor.advance();
                  if(!bypass) {
                     continue;
                  }

                  path = this.structure.treeModel.pathOf(group.getOwner());
                  cursor = group.openCursor();
                  checked = false;
               }
            } else {
               // all nodes removed: insert them again below the owner
               path = this.structure.treeModel.pathOf(group.getOwner());
               cursor = group.openCursor();
               checked = false;
            }

            while(true) {
               if(checked) {
                  if(remaining == 0) {
                     return;
                  }

                  Figure node = cursor.next();
                  int[] indices = new int[]{TreeStructure.insertIndex(this.structure, node)};
                  Object[] children = new Object[]{node};
                  TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
                  queued: {
                     if(this.batchDepth == 0) {
                        // An insertion fired at once is wrapped in its own beginFlush and endFlush
                        // pair, as in the kind 2 path.
                        this.structure.beginFlush();
                        this.fireNodesInserted(event);
                        this.structure.endFlush();
                        if(!bypass) {
                           break queued;
                        }
                     }

                     this.pending.add(new PendingEvent(event, (byte)1));
                  }

                  // Children of an expanded node are announced too, so listeners learn about the
                  // nodes below the reinserted one.
                  if(this.structure.treeModel.isExpanded(node)) {
                     this.fireSubtreeInserted(node);
                  }

                  cursor.advance();
                  if(bypass) {
                     return;
                  }

                  checked = false;
               } else {
                  // Each pass checks whether the reopened cursor still has a node; once it is
                  // exhausted the whole change is done.
                  remaining = cursor.hasNext() ? 1 : 0;
                  checked = true;
               }
            }
         }
      }
      default:
         return;
      }
   }

   /**
    * Announces every child of the node's group graph as inserted, using each child's change index,
    * and recurses into children that are expanded. Parents are therefore always reported before
    * their own children, and the same batch rule applies: fired at once outside a batch, queued
    * with tag 1 inside one.
    */
   private void fireSubtreeInserted(Figure node) {
      boolean bypass = DiagramTreeModel.bypass;
      Graph graph = this.structure.treeModel.groupOf(node);
      Object[] path = this.structure.treeModel.pathOf(graph);
      int[] indices = new int[1];
      Object[] children = new Object[1];
      NodeCursor cursor = graph.childCursor();

      while(cursor.hasNext()) {
         Figure child = cursor.next();
         indices[0] = TreeStructure.changeIndex(this.structure, child);
         children[0] = child;
         TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
         queued: {
            if(this.batchDepth == 0) {
               this.fireNodesInserted(event);
               if(!bypass) {
                  break queued;
               }
            }

            this.pending.add(new PendingEvent(event, (byte)1));
         }

         if(this.structure.treeModel.isExpanded(child)) {
            this.fireSubtreeInserted(child);
         }

         cursor.advance();
         if(bypass) {
            break;
         }
      }

   }

   /**
    * Each fire method copies the listener list into an array first, so a listener that adds or
    * removes listeners during its callback does not change the current round. A null or empty list
    * fires nothing.
    */
   private void fireNodesInserted(TreeModelEvent event) {
      boolean bypass = DiagramTreeModel.bypass;
      if(this.structure.listeners == null || this.structure.listeners.isEmpty()) {
         return;
      }

      TreeModelListener[] listeners = new TreeModelListener[this.structure.listeners.size()];
      this.structure.listeners.toArray(listeners);
      int i = 0;

      while(i < listeners.length) {
         listeners[i].treeNodesInserted(event);
         ++i;
         if(bypass) {
            break;
         }
      }

   }

   private void fireNodesChanged(TreeModelEvent event) {
      boolean bypass = DiagramTreeModel.bypass;
      if(this.structure.listeners == null || this.structure.listeners.isEmpty()) {
         return;
      }

      TreeModelListener[] listeners = new TreeModelListener[this.structure.listeners.size()];
      this.structure.listeners.toArray(listeners);
      int i = 0;

      while(i < listeners.length) {
         listeners[i].treeNodesChanged(event);
         ++i;
         if(bypass) {
            break;
         }
      }

   }

   private void fireStructureChanged(TreeModelEvent event) {
      boolean bypass = DiagramTreeModel.bypass;
      if(this.structure.listeners == null || this.structure.listeners.isEmpty()) {
         return;
      }

      TreeModelListener[] listeners = new TreeModelListener[this.structure.listeners.size()];
      this.structure.listeners.toArray(listeners);
      int i = 0;

      while(i < listeners.length) {
         listeners[i].treeStructureChanged(event);
         ++i;
         if(bypass) {
            break;
         }
      }

   }

   private void fireNodesRemoved(TreeModelEvent event) {
      boolean bypass = DiagramTreeModel.bypass;
      if(this.structure.listeners == null || this.structure.listeners.isEmpty()) {
         return;
      }

      TreeModelListener[] listeners = new TreeModelListener[this.structure.listeners.size()];
      this.structure.listeners.toArray(listeners);
      int i = 0;

      while(i < listeners.length) {
         listeners[i].treeNodesRemoved(event);
         ++i;
         if(bypass) {
            break;
         }
      }

   }

   /**
    * Package-visible way to build a dispatcher; the marker argument is not used.
    */
   TreeEventDispatcher(TreeStructure structure, AccessMarker marker) {
      this(structure);
   }
}
