package com.intellij.ide.licensing;

/**
 * A flow marker of the licence code.
 */
public interface Marker {}
