package com.intellij.internal.flow.guard;

/**
 * A licence flow step that failed.
 */
public class FlowGuardException extends RuntimeException {
}
