package com.intellij.ide.proxy;

/**
 * The properties of a WMI query result.
 */
public enum WmiPropertyKey {
}
