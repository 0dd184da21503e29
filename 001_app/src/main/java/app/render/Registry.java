package app.render;

import java.util.HashMap;
import java.util.Map;

/**
 * Handlers keyed by the class they serve.
 */
public class Registry {
  private final Map map = new HashMap();

  public Map getMap() {
    // Returns the live map, so put and remove here change the registry.
    return map;
  }
}
