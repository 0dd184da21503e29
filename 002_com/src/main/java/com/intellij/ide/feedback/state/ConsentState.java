package com.intellij.ide.feedback.state;

import com.intellij.ide.consent2.ConsentSource;

/** The consent state of the feedback flow, its consent source. */
public class ConsentState implements ConsentSource {
}
