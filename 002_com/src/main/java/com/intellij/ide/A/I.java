package com.intellij.ide.A;

/** A licence component of a session (see A.A.vs). */
public interface I<T> {
}
