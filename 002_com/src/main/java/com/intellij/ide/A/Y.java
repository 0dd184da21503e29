package com.intellij.ide.A;

/** The product descriptor a licence session is opened for. */
public class Y {
}
