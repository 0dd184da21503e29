package com.intellij.ide.proxy;

/** What a consent request is made in. */
public final class ConsentContext {
}
