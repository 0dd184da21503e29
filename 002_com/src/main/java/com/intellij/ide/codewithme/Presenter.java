package com.intellij.ide.codewithme;

/** Presents a session dialog. */
public interface Presenter {
}
