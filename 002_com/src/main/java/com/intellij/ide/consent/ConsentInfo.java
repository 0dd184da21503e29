package com.intellij.ide.consent;

/**
 * What is known of the user who gave consent.
 */
public interface ConsentInfo {}
