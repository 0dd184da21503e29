package com.intellij.ide.action.support;

/** One detail line of a reported message. */
public final class MessageDetail {
}
