package com.intellij.ide.sharing;

/** What is known of an external application. */
public final class Descriptor {
}
