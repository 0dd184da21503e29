/*
 * Contract for items that paint themselves and report their bounding rectangle.
 */
package app.render;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Drawable {
	public void paint(Graphics2D g);

	public Rectangle getBounds();
}
