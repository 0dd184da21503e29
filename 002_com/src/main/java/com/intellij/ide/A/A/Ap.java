package com.intellij.ide.A.A;

/** A state of a licence session (see vP). */
public class Ap {
}
