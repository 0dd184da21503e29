package com.intellij.licensing.model;

/**
 * What a resolved client action completes with.
 */
public interface Completion {}
