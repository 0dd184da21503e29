package com.intellij.ide.codewithme.ui.model;

/** The client a session dialog is about. */
public final class ClientInfo {
}
