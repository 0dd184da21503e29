package com.intellij.ide.proxy;

/**
 * The licence server did not accept an activation code.
 */
public class FailedActivationCodeException extends Exception {
}
