package com.intellij.ide.codewithme.ui;

/** Kind of a panel of the sharing dialog. */
public enum PanelKind {
}
