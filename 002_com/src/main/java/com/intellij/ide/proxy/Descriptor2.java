package com.intellij.ide.proxy;

/**
 * Describes what a session connects to.
 */
public interface Descriptor2 {
}
