package com.intellij.ide.consent;

/**
 * Something that describes itself in one line.
 */
public interface Describable {
  /**
   * One line, so callers expect no line breaks in the result.
   */
  String describe();
}
