/*
 * Base of the page controllers: it passes the key and connection factory up to RemoteModelProxy,
 * and keeps the application, client, component context and consent source for subclasses to read.
 */
package com.intellij.ide.action.support;

import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.consent.ConnectionFactory;
import com.intellij.ide.consent2.ConsentSource;
import com.intellij.ide.session.ApplicationContext;
import com.intellij.ide.session.ClientInfo;
import org.jetbrains.annotations.NotNull;

/** Base of the page controllers: a model for one client of one application, with its consent source. */
public abstract class AbstractWorker extends RemoteModelProxy {
  protected final @NotNull ApplicationContext application;
  protected final @NotNull ClientInfo client;
  protected final @NotNull ComponentContext context;
  protected final @NotNull ConsentSource consentSource;

  protected AbstractWorker(@NotNull ApplicationContext application, long key, @NotNull ClientInfo client,
                           @NotNull ComponentContext context, @NotNull ConsentSource consentSource,
                           @NotNull ConnectionFactory model) {
    // Java requires this call first, so these four fields are still unset while RemoteModelProxy's
    // constructor runs.
    super(key, model);
    this.application = application;
    this.client = client;
    this.context = context;
    this.consentSource = consentSource;
  }
}
