package com.jetbrains.config.xml;

/** One entry of a feature list: its code, two texts and its last version (see FeatureFlags). */
public class FeatureEntry {
  private final String code;
  private final String name;
  private final String description;
  private final String last;

  /**
   * Any of the four texts may be null, since nothing here checks them.
   */
  public FeatureEntry(String code, String name, String description, String last) {
    this.code = code;
    this.name = name;
    this.description = description;
    this.last = last;
  }
}
