package app.render;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Scrolls by half of the visible extent.
 */
class HalfPageScrollAction extends AbstractAction {

  /**
   * The controller to use for the action.
   */
  private final ScrollController controller;

  HalfPageScrollAction(ScrollController controller, String name) {
    super(name);
    this.controller = controller;
  }

  //*******************************************************************
  //Implemented methods

  /**
   * Scrolls by half of the current display area.
   * @see ScrollController#scrollBy(int)
   * @see ScrollController#getVisibleExtent()
   */
  public void actionPerformed(ActionEvent e) {
    // Integer division truncates: an extent of 101 scrolls by 50, and an extent of 1 does not
    // scroll at all.
    controller.scrollBy(controller.getVisibleExtent() / 2);
  }
}
