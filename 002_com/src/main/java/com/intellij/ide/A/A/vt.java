package com.intellij.ide.A.A;

/** A licence notice: title, content, kind and actions (see A.O.z, A.O.P). */
public interface vt {
}
