package com.intellij.ide.A.v;

/** The fields of one usage-statistics event (see d). */
public class A {
}
