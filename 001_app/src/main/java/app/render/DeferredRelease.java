package app.render;

/**
 * Runs after the popup has closed and clears the owner's pending task, if it is still this one.
 */
class DeferredRelease implements Runnable {
  private final PopupMenuHandler handler;

  DeferredRelease(PopupMenuHandler handler) {
    this.handler = handler;
  }

  public void run() {
    PopupOwner owner = PopupMenuHandler.ownerOf(handler);
    // A different pending task set in the meantime is left in place.
    if (owner.getPendingTask() == this) {
      owner.setPendingTask(null);
    }
  }
}
