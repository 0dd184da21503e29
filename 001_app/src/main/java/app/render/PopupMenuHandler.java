package app.render;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Clears the pending task of the owner when the popup menu becomes visible and
 * schedules a new one after the popup menu is closed.
 * @see DeferredRelease
 */
class PopupMenuHandler implements PopupMenuListener {

  /**
   * The parent component that handles the popup menu of this listener.
   */
  private final PopupOwner owner;

  /**
   * Creates the menu handler for the specified owner of the popup.
   */
  PopupMenuHandler(PopupOwner owner) {
    this.owner = owner;
  }

  //*******************************************************************
  //Implemented methods

  public void popupMenuCanceled(PopupMenuEvent e) {
    //no-op
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    // The owner's pending task is dropped when the menu opens; a new one is created only when the
    // menu closes.
    owner.setPendingTask(null);
  }

  /**
   * Stops listening to the popup and runs a new pending task later.
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    ((JPopupMenu)e.getSource()).removePopupMenuListener(this);
    // The listener has already removed itself from the source menu, so this handler serves a
    // single show-and-hide cycle and must be added again for the next one.
    owner.setPendingTask(new DeferredRelease(this));
    // Runs whatever task the owner holds at this point, later on the event dispatch thread after
    // the current event has been handled.
    SwingUtilities.invokeLater(owner.getPendingTask());
  }

  /**
   * Alias for {@link #owner}
   */
  static PopupOwner ownerOf(final PopupMenuHandler handler) {
    return handler.owner;
  }
}
