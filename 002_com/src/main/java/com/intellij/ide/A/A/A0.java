package com.intellij.ide.A.A;

/** A property key of a server licence (see A.O.vS). */
public class A0 {
}
