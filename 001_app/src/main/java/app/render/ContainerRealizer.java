package app.render;

import app.geom.Margins;
import app.tree.BoxElement;

/**
 * Realizer of group boxes: applying it gives a box the container's margins.
 */
public class ContainerRealizer {
  /**
   * The same Margins object goes to every box this realizer applies to.
   */
  private final Margins margins;

  public ContainerRealizer(Margins margins) {
    this.margins = margins;
  }

  public void apply(ClassRegistry cr) {
    // Only box elements take margins; any other registry is left unchanged.
    if (cr instanceof BoxElement) {
      ((BoxElement) cr).setCurrentBounds(margins);
    }
  }

  /**
   * The box's pending changes are taken over, so it is no longer dirty.
   */
  public void refresh(BoxElement box) {
    box.setDirty(false);
  }
}
