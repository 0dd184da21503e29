package com.intellij.ide.A.A;

/** The properties of a licence granted by a licence server (see A.O.vS). */
public class A1 {
}
