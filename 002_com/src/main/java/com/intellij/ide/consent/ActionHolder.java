package com.intellij.ide.consent;

/** Holder of the current action of a flow. */
public interface ActionHolder {
}
