package app.tree;

/**
 * Marks the constructor other classes use to create a dispatcher.
 */
final class AccessMarker {
   /**
    * Private constructor: only code inside this class can create an instance.
    */
   private AccessMarker() {
   }
}
