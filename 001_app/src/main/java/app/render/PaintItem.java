package app.render;

/**
 * Used as a type only.
 */
public class PaintItem {
}
