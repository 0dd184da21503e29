package com.intellij.ide.A.O;

/** The product whose licence texts vS writes. */
public class vO {
}
