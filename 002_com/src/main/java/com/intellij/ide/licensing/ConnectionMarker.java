package com.intellij.ide.licensing;

/**
 * Marks a licence client connection that updates the host itself.
 */
public interface ConnectionMarker {}
