package com.intellij.ide.proxy.product;

/**
 * A product a session serves.
 */
public interface ProductItem {
}
