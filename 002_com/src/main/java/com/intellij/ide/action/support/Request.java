package com.intellij.ide.action.support;

/** A request collected by a page. */
public final class Request {
}
