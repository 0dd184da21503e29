package com.intellij.ide.licensing;

/**
 * What the licence host knows of a licence channel.
 */
public interface ClientInfo {}
