package app.render;

import app.render.tree.TreeRealizer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Defines all kinds of configurations that can be applied to a class registry.
 */
public final class RealizerConfigs {
  /**
   * The default configuration.
   */
  private final RealizerConfig defaultConfig =
    new RealizerConfig("DEFAULT");

  /**
   * A map of configuration names to configurations.
   */
  Map configs = new HashMap();

  /**
   * A set of configuration names.
   */
  Set configNames = Collections.unmodifiableSet(configs.keySet());

  /**
   * Creates an instance with no registered configurations.
   */
  public RealizerConfigs() {
  }

  /**
   * Creates an empty map that can be used to register new configurations to this
   * instance.
   */
  public Map createConfigMap() {
    // Each call returns a new, empty map that this instance does not keep; it only takes effect
    // once passed to register.
    return new HashMap();
  }

  /**
   * Registers a configuration with this instance.
   * @param name the name for the specified configuration
   * @param map a map that contains mappings of realizer types to the actual
   * realizer instances that shall be returned by
   * {@link #getRealizer(String,Class)}.
   */
  public void register(String name, Map map) {
    // Realizer types missing from the map leave their slot null in the new configuration.
    // Registering an existing name replaces the earlier configuration under that name.
    this.configs.put(name, createConfig(name, map));
  }

  /**
   * Returns the realizer for the specified class, for one specific configuration.
   * 
   * @param configName name of the configuration.
   * @param c the Class to get a realizer for.
   * @return the realizer for the specified class, or <tt>null</tt> if there is
   * no such configuration or the class is not a realizer type.
   */
  public Object getRealizer(String configName, Class c) {
    // An unknown configuration name gives the same null as an unknown class, so callers cannot
    // tell the two cases apart.
    RealizerConfig config = (RealizerConfig)this.configs.get(configName);
    if (config == null) {
      return null;
    } else if (c == ShapeRealizer.class) {
      return config.shapeRealizer;
    } else if (c == PositionCalculator.class) {
      return config.positionCalculator;
    } else if (c == EdgeRealizer.class) {
      return config.edgeRealizer;
    } else if (c == PortRealizer.class) {
      return config.portRealizer;
    } else if (c == BendRealizer.class) {
      return config.bendRealizer;
    } else if (c == ArrowRealizer.class) {
      return config.arrowRealizer;
    } else if (c == LabelRealizer.class) {
      return config.labelRealizer;
    } else if (c == GroupRealizer.class) {
      return config.groupRealizer;
    } else if (c == SelectionRealizer.class) {
      return config.selectionRealizer;
    } else if (c == RectRealizer.class) {
      return config.rectRealizer;
    } else if (c == ImageRealizer.class) {
      return config.imageRealizer;
    } else if (c == TreeRealizer.class) {
      return config.treeRealizer;
    } else if (c == NodeLabelRealizer.class) {
      return config.nodeLabelRealizer;
    } else if (c == ContainerRealizer.class) {
      return config.realizer;
    } else if (c == TableRealizer.class) {
      return config.tableRealizer;
    } else if (c == ProxyRealizer.class) {
      return config.proxyRealizer;
    } else if (c == BaseRealizer.class) {
      return config.baseRealizer;
    }
    return null;
  }

  /**
   * Returns the default configuration.
   */
  RealizerConfig getDefaultConfig() {
    return defaultConfig;
  }

  /**
   * Returns the configuration with the specified name.
   * @exception IllegalArgumentException if a configuration with that name is not
   * yet registered.
   */
  RealizerConfig getConfig(String name) {
    // Unlike getRealizer, a missing name throws here instead of returning null.
    RealizerConfig config = (RealizerConfig)configs.get(name);
    if (config == null) {
      throw new IllegalArgumentException("Given configuration for " +
        "GenericNodeRealizer does not exist: \"" + name + "\"");
    }
    return config;
  }

  /**
   * Configures the specified class registry with the configuration of the
   * specified name, if it does not already use it.
   * @exception IllegalArgumentException if the name specifies a configuration
   * that has not yet been {@link #register(String,Map) registered}.
   */
  public void setConfig(ClassRegistry cr, String name) {
    RealizerConfig config = getConfig(name);
    // Configurations are compared by identity, so setting the same object again skips
    // invalidation; a configuration registered again under the same name is a new object and is
    // applied.
    if (cr.config != config) {
      cr.config = config;
      applyConfig(cr);
    }
  }

  /**
   * Returns the set of all names of the configurations that are registered.
   */
  public Set getConfigNames() {
    // This is a live, read-only view of the registered names, so it reflects later register and
    // unregister calls.
    return configNames;
  }

  /**
   * Un-registers the configuration with the given name from this instance.
   * After this call the configuration can not be used anymore and its name
   * is made available again for future {@link #register(String,Map)
   * registrations}.
   */
  public void unregister(String name) {
    // Registries already using the removed configuration keep their reference to it; removing an
    // unknown name has no effect.
    this.configs.remove(name);
  }

  /**
   * Applies the configuration that is configured to the specified class
   * registry.
   * The container realizer of the configuration, if any, is applied first,
   * then the registry is invalidated and its bounds are updated.
   */
  static void applyConfig(ClassRegistry cr) {
    // Requires cr.config to be set; configure and setConfig assign it before calling this method.
    ContainerRealizer cs = cr.config.realizer;
    if (cs != null) {
      cs.apply(cr);
    }

    // Invalidation and the bounds update run after the container realizer, so they see the state
    // it applied.
    cr.invalidate();
    cr.updateBounds();
  }

  /**
   * Configures the specified class registry with a configuration of the given
   * name that is created from the given Map.
   * @param map the map that contains the realizers for specific types.
   */
  static void configure(ClassRegistry cr, String name, Map map) {
    // The new configuration is not added to configs, so getConfig and getConfigNames never see it.
    cr.config = createConfig(name, map);
    applyConfig(cr);
  }

  /**
   * Creates a configuration from the given Map. 
   * @param map the Map that contains the mapping of types -> realizer.
   */
  private static RealizerConfig createConfig(String name, Map map) {
    // Every realizer type is read by its Class key; absent keys give null, and a value of another
    // type throws ClassCastException.
    RealizerConfig config = new RealizerConfig(name);
    config.shapeRealizer = (ShapeRealizer)map.get(ShapeRealizer.class);
    config.positionCalculator = (PositionCalculator)map.get(PositionCalculator.class);
    config.edgeRealizer = (EdgeRealizer)map.get(EdgeRealizer.class);
    config.portRealizer = (PortRealizer)map.get(PortRealizer.class);
    config.bendRealizer = (BendRealizer)map.get(BendRealizer.class);
    config.arrowRealizer = (ArrowRealizer)map.get(ArrowRealizer.class);
    config.labelRealizer = (LabelRealizer)map.get(LabelRealizer.class);
    config.groupRealizer = (GroupRealizer)map.get(GroupRealizer.class);
    config.selectionRealizer = (SelectionRealizer)map.get(SelectionRealizer.class);
    config.rectRealizer = (RectRealizer)map.get(RectRealizer.class);
    config.imageRealizer = (ImageRealizer)map.get(ImageRealizer.class);
    config.treeRealizer = (TreeRealizer)map.get(TreeRealizer.class);
    config.nodeLabelRealizer = (NodeLabelRealizer)map.get(NodeLabelRealizer.class);
    config.realizer = (ContainerRealizer)map.get(ContainerRealizer.class);
    config.tableRealizer = (TableRealizer)map.get(TableRealizer.class);
    config.proxyRealizer = (ProxyRealizer)map.get(ProxyRealizer.class);
    config.baseRealizer = (BaseRealizer)map.get(BaseRealizer.class);
    return config;
  }
}
