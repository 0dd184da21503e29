package com.intellij.licensing.check.util;

/** A licence check that failed. */
public class CheckException extends RuntimeException {
}
