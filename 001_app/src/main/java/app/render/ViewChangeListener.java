package app.render;

/**
 * A listener for changes of the current view.
 */
public interface ViewChangeListener {

  /**
   * Called whenever the current view was changed.
   */
  void currentViewChanged(ViewChange change);
}
