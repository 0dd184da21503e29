package com.intellij.ide.sharing;

/** The sharing state of the application. */
public final class ApplicationContext {
}
