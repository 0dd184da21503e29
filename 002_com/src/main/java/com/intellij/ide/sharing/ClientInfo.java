package com.intellij.ide.sharing;

/** An external application that asks to connect. */
public final class ClientInfo {
}
