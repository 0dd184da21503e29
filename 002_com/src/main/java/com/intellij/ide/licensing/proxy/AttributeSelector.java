package com.intellij.ide.licensing.proxy;

/**
 * Selects the attributes of a licence's tags.
 */
public final class AttributeSelector {
}
