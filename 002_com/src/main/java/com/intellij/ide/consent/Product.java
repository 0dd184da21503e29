package com.intellij.ide.consent;

/** A product the start-up step may run for. */
public final class Product {
}
