package app.render;

/**
 * Realizer slot of a RealizerConfig; carries no behaviour of its own.
 */
public class ShapeRealizer {
}
