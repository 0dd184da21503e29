package com.intellij.ide.A.A;

/** A licence granted by a licence server (see A.O.vS). */
public interface vH extends com.intellij.licensing.A.A {
}
