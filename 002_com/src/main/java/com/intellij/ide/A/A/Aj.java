package com.intellij.ide.A.A;

/** The kind of a licence notice (see A.O.z). */
public class Aj {
}
