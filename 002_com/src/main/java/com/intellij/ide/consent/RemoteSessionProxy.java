package com.intellij.ide.consent;

import com.intellij.ide.consent2.ConsentSource;
import com.intellij.ide.session.ClientInfo;
import org.jetbrains.annotations.NotNull;

/** The consent session of one client, as a flow talks to it. */
public class RemoteSessionProxy {
  private final ConsentSource consentSource;
  private final ComponentContext context;
  private final ClientInfo client;

  /**
   * All three references must be non-null and stay fixed for the proxy's life; one proxy serves
   * one client.
   */
  public RemoteSessionProxy(long key, @NotNull ConsentSource consentSource, @NotNull ComponentContext context,
                            @NotNull ClientInfo client) {
    this.consentSource = consentSource;
    this.context = context;
    this.client = client;
  }
}
