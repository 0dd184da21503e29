package com.intellij.ide.action.support;

import com.intellij.value.model.ChoiceValue;

/** The choice made on a page, as a source of actions. */
public interface SelectionState extends ActionSource<ChoiceValue> {
}
