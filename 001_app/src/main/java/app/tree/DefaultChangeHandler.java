package app.tree;

/**
 * The handler of a box that nothing listens to: changes are dropped.
 */
class DefaultChangeHandler implements ChangeHandler {
   /**
    * Empty body: every change, batch markers included, is dropped.
    */
   public void treeChanged(ModelChange change) {
   }
}
