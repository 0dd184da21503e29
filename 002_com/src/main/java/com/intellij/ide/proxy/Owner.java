package com.intellij.ide.proxy;

/** The owner of a client session, who answers its consent requests. */
public final class Owner {
}
