package com.intellij.ide.A;

/** A licence component that is told the licence it was given (see A.A.vs). */
public interface W {
}
