package com.intellij.ide.proxy;

/**
 * A validation result that carries details.
 */
public interface DetailedResult {
}
