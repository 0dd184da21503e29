package com.intellij.ide.remote;

/**
 * A flow context of the remote action code.
 */
public interface Context {}
