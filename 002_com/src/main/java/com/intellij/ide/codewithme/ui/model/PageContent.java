package com.intellij.ide.codewithme.ui.model;

/** The content of a page of the sharing dialog. */
public final class PageContent {
}
