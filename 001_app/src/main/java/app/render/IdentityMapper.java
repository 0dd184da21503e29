package app.render;

import app.util.ValueProvider;

/**
 * A no-op mapper that merely returns the keys that are passed to it.
 */
class IdentityMapper extends ValueProvider {

  /**
   * The parent path holder.
   */
  private final PathHolder holder;

  /**
   * Creates a new unchanging mapper for the specified path holder.
   */
  IdentityMapper(final PathHolder holder) {
    this.holder = holder;
  }

  /**
   * Returns the specified key.
   */
  public Object get(Object key) {
    // Every key maps to itself, null included, so values pass through this mapper unchanged.
    return key;
  }
}
