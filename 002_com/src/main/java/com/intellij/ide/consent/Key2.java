package com.intellij.ide.consent;

/**
 * Names the route a session takes for a client.
 */
public interface Key2 {}
