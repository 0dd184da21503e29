package com.intellij.ide.consent2;

/** Status of the consent panel. */
public class ApplicationContext {
}
