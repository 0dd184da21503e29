package com.intellij.ide.consent;

/** A page of the consent dialog for one client. */
public final class ConsentPage {
}
