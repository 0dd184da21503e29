package com.intellij.ide.A.A;

import com.intellij.ide.A.I;

/** A licence component that is stopped when another one takes over (see vs). */
public class v6 implements I<Object> {
}
