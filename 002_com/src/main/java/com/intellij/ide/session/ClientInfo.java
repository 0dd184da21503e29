package com.intellij.ide.session;

/** A client connected to the session. */
public class ClientInfo {
}
