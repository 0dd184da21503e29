package com.intellij.ide.action;

/** Builds the texts and links of a flow for a client. */
public interface Presenter {
}
