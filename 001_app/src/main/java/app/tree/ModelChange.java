package app.tree;

/**
 * A change of the diagram: 0 inserted, 1 removed, 2 changed, 4 changed in a way that only
 * matters to a sorted tree, 3 and 8 a group of figures moved, 10 and 11 open and close a batch.
 */
public class ModelChange {
   private final int kind;
   private final Object node;
   private final Object parent;

   /**
    * Stored as given; the batch markers 10 and 11 are created with no node.
    */
   public ModelChange(int kind, Object node, Object parent) {
      this.kind = kind;
      this.node = node;
      this.parent = parent;
   }

   public int getKind() {
      return this.kind;
   }

   public Object getNode() {
      return this.node;
   }

   public Object getParent() {
      return this.parent;
   }
}
