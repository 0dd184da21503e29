package com.intellij.ide.A;

/** The session a licence component list belongs to (see A.A.vs, A.A.v7). */
public interface g {
}
