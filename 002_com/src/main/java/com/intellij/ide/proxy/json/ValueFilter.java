package com.intellij.ide.proxy.json;

/**
 * Receives the parts of a JSON document as the reader walks it, and may stop the walk.
 */
abstract class ValueFilter {
}
