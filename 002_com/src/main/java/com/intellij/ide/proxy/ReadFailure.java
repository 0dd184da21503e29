package com.intellij.ide.proxy;

/**
 * A licence bundle could not be read.
 */
public class ReadFailure extends Exception {
}
