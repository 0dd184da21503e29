package app.render;

/**
 * A component that shows a popup menu. While it holds a pending task, the popup has just been
 * closed.
 */
class PopupOwner {
  private Runnable pendingTask;

  void setPendingTask(Runnable pendingTask) {
    // Null clears it; DeferredRelease does that only if it is still the pending task.
    this.pendingTask = pendingTask;
  }

  Runnable getPendingTask() {
    return pendingTask;
  }
}
