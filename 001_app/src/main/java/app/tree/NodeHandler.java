package app.tree;

/**
 * Handler registered for node classes; used as a value only.
 */
class NodeHandler {
}
