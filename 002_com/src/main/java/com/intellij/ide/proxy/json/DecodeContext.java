package com.intellij.ide.proxy.json;

/**
 * What a decoded session document is read into.
 */
public interface DecodeContext {
}
