/*
 * Callback that receives a single Graph to visit.
 */
package app.tree;

import app.graph.Graph;

interface GraphVisitor {
   void visit(Graph graph);
}
