package com.intellij.ide.proxy;

/** The answer to a consent request. */
public final class ConsentResult {
}
