package com.intellij.ide.consent;

/** A condition on the product at start-up. */
public interface ProductCondition {
}
