package app.tree;

/**
 * Told of every change of the diagram.
 */
public interface ChangeHandler {
   /**
    * Receives every change, the batch markers 10 and 11 included.
    */
   void treeChanged(ModelChange change);
}
