package com.intellij.ide.consent2;

import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;

/** The dialog that asks for the EAP feedback consent. */
public class ConsentPrompt extends DialogWrapper {
  private final String consentText;
  private final Consent consent;

  public ConsentPrompt(String consentText, Consent consent, long key) {
    // true lets dialogs opened from this prompt use it as their parent.
    super(true);
    this.consentText = consentText;
    this.consent = consent;
  }
}
