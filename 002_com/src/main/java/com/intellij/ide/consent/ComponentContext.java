package com.intellij.ide.consent;

/**
 * What a consent step runs in.
 */
public interface ComponentContext {}
