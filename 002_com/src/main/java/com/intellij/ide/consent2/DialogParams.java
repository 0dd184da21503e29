package com.intellij.ide.consent2;

/** Which page a consent dialog opens with (constants compared by identity). */
public final class DialogParams {
}
