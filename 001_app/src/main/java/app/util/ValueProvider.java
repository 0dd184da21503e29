package app.util;

/**
 * Maps a key to a value.
 */
public abstract class ValueProvider {
  /**
   * What an unknown key yields is left to the subclass.
   */
  public abstract Object get(Object key);
}
