package com.intellij.licensing.A;

/** A licence: what the licence texts and notices describe. */
public interface A {
}
