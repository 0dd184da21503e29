package com.intellij.licensing.util.errors;

/** A reflective step of a licence check that failed. */
public class ReflectionFault extends RuntimeException {
}
