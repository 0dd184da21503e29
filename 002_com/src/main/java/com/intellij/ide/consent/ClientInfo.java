package com.intellij.ide.consent;

/** A client product the consent options know. */
public class ClientInfo {
}
