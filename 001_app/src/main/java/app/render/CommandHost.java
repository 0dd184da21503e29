package app.render;

import app.graph.Figure;
import app.tree.DiagramTreeModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * The editor's commands, as Swing actions under their keys.
 */
public class CommandHost {
  public static final String SELECT_NODE_ACTION = "selectNode";
  public static final String TOGGLE_NODE_ACTION = "toggleNode";

  private final EditorContext context;
  private ActionMap actionMap;

  public CommandHost(EditorContext context) {
    this.context = context;
  }

  public ActionMap getActionMap() {
    // Built on first use; later calls return the same map.
    if (actionMap == null) {
      actionMap = new ActionMap();
      actionMap.put(SELECT_NODE_ACTION, new AbstractAction(SELECT_NODE_ACTION) {
        // The caller has set the selection; the view shows it.
        public void actionPerformed(ActionEvent e) {
          context.getView().repaint();
        }
      });
      actionMap.put(TOGGLE_NODE_ACTION, new AbstractAction(TOGGLE_NODE_ACTION) {
        // Folds or unfolds each selected group node.
        public void actionPerformed(ActionEvent e) {
          DiagramTreeModel tree = DiagramTreeModel.from(context.getModel());
          // Iterates over a copy of the selection, so the loop does not fail if the selection
          // changes during it.
          for (Iterator it = new ArrayList(context.getModel().selection).iterator(); it.hasNext();) {
            Figure node = (Figure) it.next();
            // When the model has no tree, nothing is toggled, but the view still repaints.
            if (tree != null && tree.isGroupNode(node)) {
              tree.setExpanded(node, !tree.isExpanded(node));
            }
          }
          context.getView().repaint();
        }
      });
    }
    return actionMap;
  }

  /**
   * The command of an action event is its action command, the key of a command.
   */
  Object toCommand(ActionEvent e) {
    return e.getActionCommand();
  }

  /**
   * Runs the action stored under the command; kind tells where the command came from (2: a Swing
   * action). An unknown command does nothing.
   */
  void run(byte kind, Object command) {
    // Every command goes through the action map, whatever the kind.
    Action action = getActionMap().get(command);
    if (action != null) {
      // The cast requires the command to be a String; the context is the event source.
      action.actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, (String) command));
    }
  }
}
