package com.intellij.ide.consent;

/** The state of a product at start-up. */
public final class ProductState {
}
