/*
 * Holds a consent request's source, the page parameters it opens with, and the consent text. The
 * superclass is told the dialog may parent other windows.
 */
package com.intellij.ide.consent2;

import com.intellij.openapi.ui.DialogWrapper;

/** The dialog of a consent request. */
public class ConsentDialog extends DialogWrapper {
  private final ConsentSource source;
  private final DialogParams params;
  private final String consentText;

  public ConsentDialog(int high, ConsentSource source, DialogParams params, int middle, String consentText, short low) {
    super(true);
    this.source = source;
    this.params = params;
    this.consentText = consentText;
  }
}
