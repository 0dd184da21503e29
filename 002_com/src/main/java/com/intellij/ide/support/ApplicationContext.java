package com.intellij.ide.support;

/**
 * A flow context of the device identifier code.
 */
public interface ApplicationContext {
}
