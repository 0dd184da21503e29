package com.intellij.ide.consent2;

import com.intellij.ide.proxy.ClientSession;
import com.intellij.ide.proxy.ConsentContext;

/** The consent source of a dialog opened for a client session. */
public final class ConsentDialogHandler implements ConsentSource {
  private final ClientSession session;
  private final ConsentContext context;

  /**
   * Binds one client session and its consent context for the dialog's life.
   */
  public ConsentDialogHandler(ClientSession session, ConsentContext context) {
    this.session = session;
    this.context = context;
  }
}
