/*
 * Adapts one BoxElement to the BoundsEditor calls: bounds and current margins are read from and
 * written to that box, while the active flag is kept only in this editor.
 */
package app.tree;

import app.geom.Margins;

import java.awt.geom.Rectangle2D;

/**
 * Edits the bounds and current margins of one box.
 */
class DefaultBoundsEditor implements BoundsEditor {
   private final BoxElement box;
   private boolean active;

   DefaultBoundsEditor(BoxElement box) {
      this.box = box;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public boolean isActive() {
      return this.active;
   }

   public Rectangle2D getBounds() {
      return this.box.getBounds();
   }

   public void setCurrentBounds(Margins margins) {
      this.box.setCurrentBounds(margins);
   }

   public Margins getCurrentBounds() {
      return this.box.getCurrentBounds();
   }
}
