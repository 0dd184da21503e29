package com.intellij.ide.A;

/** A handler that the licence session check calls (see A.A.vn). */
public interface h {
}
