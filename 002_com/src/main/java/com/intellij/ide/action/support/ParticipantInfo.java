package com.intellij.ide.action.support;

/** What the host knows of a participant. */
public final class ParticipantInfo {
}
