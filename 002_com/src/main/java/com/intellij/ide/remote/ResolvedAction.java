package com.intellij.ide.remote;

/**
 * A client action resolved for a route.
 */
public interface ResolvedAction {}
