package com.intellij.ide.consent2;

import com.intellij.ide.gdpr.Consent;
import javax.swing.JLabel;

/** Footer line of the consent panel about the consent. */
final class ConsentInfo extends JLabel {
  private final Consent consent;

  /**
   * The label starts with no text; the consent is only stored here.
   */
  ConsentInfo(Consent consent, long key) {
    this.consent = consent;
  }
}
