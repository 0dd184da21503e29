package com.intellij.ide.A.A;

/** An action of a licence notice (see A.O.z, A.O.I). */
public interface X {
}
