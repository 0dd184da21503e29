package com.intellij.value.model;

/** A value chosen on a page. */
public final class ChoiceValue {
}
