package app.render.tree;

/**
 * Realizer slot for tree drawing; carries no behaviour of its own.
 */
public class TreeRealizer {
}
