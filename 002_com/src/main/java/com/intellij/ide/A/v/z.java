package com.intellij.ide.A.v;

/** A value of a usage-statistics event (see d). */
public class z {
}
