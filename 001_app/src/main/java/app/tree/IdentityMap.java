/*
 * ValueProvider that maps each key to itself.
 */
package app.tree;

import app.util.ValueProvider;

class IdentityMap extends ValueProvider {
   public Object get(Object key) {
      return key;
   }
}
