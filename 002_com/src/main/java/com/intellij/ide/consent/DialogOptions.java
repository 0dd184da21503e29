package com.intellij.ide.consent;

/** Options of the dialog a panel is shown in. */
public interface DialogOptions {
}
