package com.intellij.ide.action.support;

/** An entry of the request set of a page. */
public final class Entry {
}
