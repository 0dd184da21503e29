package com.intellij.ide.consent2;

/** The remote task a consent panel confirms a code for; its status is the panel's status. */
public final class RemoteTask extends ApplicationContext {
}
