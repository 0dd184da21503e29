package com.intellij.ide.A.w;

/** A backend plug-in descriptor of a licence session. */
public class D {
}
