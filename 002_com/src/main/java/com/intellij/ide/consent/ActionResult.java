package com.intellij.ide.consent;

/**
 * The outcome a session reports for a client.
 */
public interface ActionResult {}
