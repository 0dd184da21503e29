/*
 * Immutable holder whose string form is the text it wraps.
 */
package app.render;

final class Label {
	private final String text;

	Label(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
