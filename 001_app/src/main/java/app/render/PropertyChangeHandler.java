package app.render;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Dispatches property change events to the specified canvas.
 */
class PropertyChangeHandler implements PropertyChangeListener {

  /**
   * The parent canvas.
   */
  private final MouseCanvas canvas;

  PropertyChangeHandler(MouseCanvas canvas) {
    this.canvas = canvas;
  }

  /**
   * Detaches the old diagram display model after a change and invokes the parent
   * canvas' update method.
   * @see MouseCanvas#updateView()
   */
  public void propertyChange(PropertyChangeEvent e) {
    // Detaches only when the canvas currently has a diagram model and the old value is a
    // DiagramModel; the canvas model is then cleared.
    if ((canvas.getDiagramModel() != null) &&
        (e.getOldValue() instanceof DiagramModel))
    {
      ((DiagramModel)e.getOldValue()).detach(canvas.getDiagramModel());
      canvas.setDiagramModel(null);
    }
    // The view is updated for every event, whether or not a model was detached.
    canvas.updateView();
  }
}
