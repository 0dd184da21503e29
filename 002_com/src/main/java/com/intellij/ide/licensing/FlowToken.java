package com.intellij.ide.licensing;

/**
 * A flow token of the licence code.
 */
public interface FlowToken {}
