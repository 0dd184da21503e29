package app.render;

/**
 * Handles the gestures it accepts until it is cancelled.
 */
public abstract class GestureAction {
  private boolean cancelled;

  public abstract boolean isAccepted(Gesture gesture);

  public abstract void handleGesture(Gesture gesture);

  public void cancel() {
    // Nothing clears the flag, so a cancelled action stays cancelled.
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
