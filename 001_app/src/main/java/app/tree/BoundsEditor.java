/*
 * Contract for a switchable editor that reports a bounds rectangle and reads and writes current
 * margins.
 */
package app.tree;

import app.geom.Margins;

import java.awt.geom.Rectangle2D;

public interface BoundsEditor {
   void setActive(boolean active);

   boolean isActive();

   Rectangle2D getBounds();

   void setCurrentBounds(Margins margins);

   Margins getCurrentBounds();
}
