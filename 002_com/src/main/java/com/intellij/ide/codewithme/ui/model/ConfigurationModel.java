package com.intellij.ide.codewithme.ui.model;

/** The configuration shown on the sharing settings page. */
public final class ConfigurationModel {
}
