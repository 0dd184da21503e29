package app.tree;

import app.graph.Graph;

/**
 * Callback that receives a graph to visit.
 */
interface NodeVisitor2 {
   void visit(Graph graph);
}
