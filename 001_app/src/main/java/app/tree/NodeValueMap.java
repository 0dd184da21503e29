/*
 * ValueProvider that answers each key with the model's value for that figure; a key that is not a
 * Figure fails the cast.
 */
package app.tree;

import app.graph.Figure;
import app.util.ValueProvider;

class NodeValueMap extends ValueProvider {
   private final DiagramTreeModel model;

   NodeValueMap(DiagramTreeModel model) {
      this.model = model;
   }

   public Object get(Object key) {
      return this.model.getValue((Figure)key);
   }
}
