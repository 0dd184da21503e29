/*
 * Replays the canvas's most recent mouse move or drag when a key is pressed or released while the
 * canvas is enabled. The replayed event carries the key event's modifiers and a timestamp one
 * later than the stored event. Whichever of the two stored events is newer is replayed, and only
 * when lastDispatched is older than it. On release, the configured release key cancels an unlocked
 * held drag, and the listener removes itself once the canvas is no longer held.
 */
package app.render;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

class KeyForwarder implements KeyListener {
	private final MouseCanvas canvas;

	KeyForwarder(MouseCanvas canvas) {
		this.canvas = canvas;
	}

	private void forwardKey(KeyEvent e) {
		if (!canvas.isEnabled())
			return;

		// Continues only when the modifier-mask test differs from the reversed flag; with reversed
		// false, a key event without the masked modifiers is ignored.
		if ((e.getModifiers() & canvas.getModifierMask()) != 0 == MouseCanvas.isReversed(canvas)) {
			return;
		}

		if (canvas.lastMove == null || canvas.lastDrag == null)
			return;

		if (canvas.lastMove.getWhen() < canvas.lastDrag.getWhen()) {
			if (canvas.lastDispatched == null || canvas.lastDispatched.getWhen() < canvas.lastDrag.getWhen()) {
				canvas.mouseDragged(new MouseEvent(canvas.lastDrag.getComponent(), canvas.lastDrag.getID(),
						canvas.lastDrag.getWhen() + 1, e.getModifiersEx(), canvas.lastDrag.getX(), canvas.lastDrag
								.getY(), 0, false));
			}
			return;
		}

		if (canvas.lastDispatched == null || canvas.lastDispatched.getWhen() < canvas.lastMove.getWhen()) {
			canvas.mouseMoved(new MouseEvent(canvas.lastMove.getComponent(), canvas.lastMove.getID(),
					canvas.lastMove.getWhen() + 1, e.getModifiersEx(), canvas.lastMove.getX(), canvas.lastMove.getY(),
					0, false));
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		forwardKey(e);
	}

	public void keyReleased(KeyEvent e) {
		forwardKey(e);
		if (!MouseCanvas.isLocked(canvas) && MouseCanvas.isHeld(canvas) && MouseCanvas.getReleaseKey(canvas) != 0) {
			if (e.getKeyCode() == MouseCanvas.getReleaseKey(canvas)) {
				canvas.cancelDrag();
			}
		}

		if (!MouseCanvas.isHeld(canvas)) {
			canvas.component.removeKeyListener(this);
			MouseCanvas.setTracker(canvas,null);
		}
	}
}
