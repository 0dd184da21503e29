package com.intellij.ide.licensing;

/** The licensing descriptor of the product. */
public final class Descriptor {
}
