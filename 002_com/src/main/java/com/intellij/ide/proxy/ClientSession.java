package com.intellij.ide.proxy;

/** A client session as the consent dialogs see it. */
public final class ClientSession {
}
