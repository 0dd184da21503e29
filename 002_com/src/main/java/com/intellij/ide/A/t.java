package com.intellij.ide.A;

/** Presents a licence session to the user (see A.O.e). */
public interface t {
}
