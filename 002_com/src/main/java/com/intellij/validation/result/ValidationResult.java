package com.intellij.validation.result;

/**
 * The result of validating a product.
 */
public interface ValidationResult {}
