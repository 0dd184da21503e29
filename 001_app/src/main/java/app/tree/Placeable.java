package app.tree;

/**
 * Marks shapes that can be placed in a tree layout.
 */
interface Placeable {
}
