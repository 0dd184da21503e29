package com.intellij.ide.proxy;

/**
 * The connection of a session to its project.
 */
public interface ProjectHandle {
}
