package app.tree;

import app.graph.Figure;

/**
 * Called for each node a walk visits.
 */
public interface NodeVisitor {
   /**
    * Void return: a visit cannot stop the walk.
    */
   void visitNode(Figure node);
}
