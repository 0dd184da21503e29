package com.intellij.ide.codewithme.ui.model;

/** A page of the sharing dialog. */
public interface Page {
}
