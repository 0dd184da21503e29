package app.render;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Keeps the last mouse move and drag of a component. While a drag holds the mouse, a KeyForwarder
 * on the component replays the drag when a modifier key changes; the release key cancels it.
 */
class MouseCanvas implements MouseMotionListener {
  MouseEvent lastMove;
  MouseEvent lastDrag;
  /**
   * The last mouse event other than a move or drag; a newer one stops replays.
   */
  MouseEvent lastDispatched;
  final Component component;
  private boolean enabled = true;
  private boolean reversed;
  private boolean locked;
  private boolean held;
  /**
   * Shift and Ctrl by default, as ActionEvent masks.
   */
  private int modifierMask = ActionEvent.SHIFT_MASK | ActionEvent.CTRL_MASK;
  private int releaseKey = KeyEvent.VK_ESCAPE;
  private KeyListener tracker;
  private Object diagramModel;

  MouseCanvas(Component component) {
    this.component = component;
  }

  boolean isEnabled() {
    return enabled;
  }

  int getModifierMask() {
    return modifierMask;
  }

  public void mouseMoved(MouseEvent e) {
    lastMove = e;
    // A plain move means no button is down, so no drag is held.
    held = false;
  }

  public void mouseDragged(MouseEvent e) {
    lastDrag = e;
    held = true;
    // The forwarder is added on the first drag only; later drags reuse it.
    if (tracker == null) {
      tracker = new KeyForwarder(this);
      component.addKeyListener(tracker);
    }
  }

  void cancelDrag() {
    // Only clears held; the forwarder stays on the component.
    held = false;
  }

  Object getDiagramModel() {
    return diagramModel;
  }

  void setDiagramModel(Object diagramModel) {
    this.diagramModel = diagramModel;
  }

  void updateView() {
    component.repaint();
  }

  static boolean isReversed(MouseCanvas canvas) {
    return canvas.reversed;
  }

  static boolean isLocked(MouseCanvas canvas) {
    return canvas.locked;
  }

  static boolean isHeld(MouseCanvas canvas) {
    return canvas.held;
  }

  static int getReleaseKey(MouseCanvas canvas) {
    return canvas.releaseKey;
  }

  /**
   * Sets the field only; adding or removing the listener on the component is up to the caller.
   */
  static void setTracker(MouseCanvas canvas, KeyListener tracker) {
    canvas.tracker = tracker;
  }
}
