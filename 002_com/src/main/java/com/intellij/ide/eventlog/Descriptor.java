package com.intellij.ide.eventlog;

/**
 * Describes a remote service kind for the event log.
 */
public interface Descriptor {}
