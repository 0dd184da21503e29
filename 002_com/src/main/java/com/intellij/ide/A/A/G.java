package com.intellij.ide.A.A;

/** A failure of a licence component while it is given its licence (see vs). */
public class G extends RuntimeException {
}
