/*
 * Gesture action bound to one shape that expands, collapses or selects the shape's tree node.
 * Subclasses decide through contains whether a point lies on the shape. Gestures for code 500 pick
 * an action from the editor view's action map, or failing that from a fresh CommandHost. Before
 * that action runs, the node becomes the only selected item.
 */
package app.tree;

import app.graph.Figure;
import app.render.CommandHost;
import app.render.DiagramModel;
import app.render.EditorContext;
import app.render.Gesture;
import app.render.GestureAction;
import app.render.ShapeGeometry;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ActionMap;

public abstract class TreeNodeAction extends GestureAction {
   private final ShapeGeometry shape;
   private final EditorContext context;

   protected TreeNodeAction(ShapeGeometry shape, EditorContext context) {
      this.shape = shape;
      this.context = context;
   }

   /**
    * A gesture is accepted only when its coordinates fall inside the shape according to the
    * subclass test.
    */
   public boolean isAccepted(Gesture gesture) {
      return this.contains(this.shape, gesture.getX(), gesture.getY());
   }

   public void handleGesture(Gesture gesture) {
      // A gesture that has left the shape cancels the action.
      if(!this.contains(this.shape, gesture.getX(), gesture.getY())) {
         this.cancel();
      } else {
         boolean bypass = DiagramTreeModel.bypass;
         // Only code 500 is acted on. It needs a node that belongs to a graph, a DiagramTreeModel
         // obtained from the context's model, and a graph that the model allows to be toggled;
         // otherwise the gesture is ignored without cancelling.
         if(gesture.getCode() == 500) {
            Figure node = this.shape.getNode();
            if(node == null || node.getGraph() == null) {
               return;
            }

            DiagramTreeModel model = DiagramTreeModel.from(this.context.getModel());
            if(model == null || !model.isToggleable(node.getGraph())) {
               return;
            }

            boolean handled = false;
            check: {
               // A node the model reports as expanded is selected; otherwise a group node is
               // toggled. Either branch cancels the action afterwards, and a plain node that is
               // neither leaves it running.
               if(model.isExpanded(node)) {
                  this.selectNode(node, model);
                  handled = true;
                  if(!bypass) {
                     break check;
                  }
               }

               if(model.isGroupNode(node)) {
                  this.toggleNode(node, model);
                  handled = true;
               }
            }

            if(handled) {
               this.cancel();
            }
         }

      }
   }

   protected abstract boolean contains(ShapeGeometry shape, double x, double y);

   protected void selectNode(Figure node, DiagramTreeModel model) {
      runAction(node, CommandHost.SELECT_NODE_ACTION, this.context);
   }

   protected void toggleNode(Figure node, DiagramTreeModel model) {
      runAction(node, CommandHost.TOGGLE_NODE_ACTION, this.context);
   }

   /**
    * When no action is found for the key, nothing happens and the selection is left as it was.
    * Otherwise the node, when given, replaces the whole selection before the action fires with the
    * context as source and an empty command string.
    */
   private static void runAction(Figure node, Object key, EditorContext context) {
      Action action = findAction(key, context);
      if(action != null) {
         if(node != null) {
            DiagramModel model = context.getModel();
            model.clearSelection();
            model.setSelected(node, true);
         }

         action.actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, ""));
      }
   }

   /**
    * The view's own action map takes priority, so an action bound there for the key overrides the
    * CommandHost default. A new CommandHost is built on every fallback lookup.
    */
   private static Action findAction(Object key, EditorContext context) {
      ActionMap actionMap = context.getView().getActionMap();
      if(actionMap != null) {
         Action action = actionMap.get(key);
         if(action != null) {
            return action;
         }
      }

      CommandHost host = new CommandHost(context);
      return host.getActionMap().get(key);
   }
}
