package com.intellij.ide.eventlog;

/**
 * How a connection kind is shared, for the event log.
 */
public interface SharingConfig {}
