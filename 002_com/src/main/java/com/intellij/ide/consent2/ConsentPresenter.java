package com.intellij.ide.consent2;

/** Presents a consent request on the consent panel. */
public final class ConsentPresenter {
}
