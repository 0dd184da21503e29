package com.intellij.ide.consent;

/**
 * The kinds of connection a remote model is made for.
 */
public enum ConnectionFactory {
}
