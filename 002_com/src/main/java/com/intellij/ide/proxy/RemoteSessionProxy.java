package com.intellij.ide.proxy;

import com.intellij.ide.consent.ActionResult;
import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.consent.Key2;

/**
 * A route of a project session to one client action.
 */
class RemoteSessionProxy implements ComponentContext {
  final ProjectSession session;
  final String name;
  final ClientInfo client;
  final Key2 key2;
  final ActionResult actionId;
  final Descriptor2 descriptor;
  final String label;

  RemoteSessionProxy(ProjectSession session, String name, int keyHigh, int keyMiddle, ClientInfo client, short keyLow, Key2 key2,
                     ActionResult actionId, Descriptor2 descriptor, String label) {
    this.session = session;
    this.name = name;
    this.client = client;
    this.key2 = key2;
    this.actionId = actionId;
    this.descriptor = descriptor;
    this.label = label;
  }

  /** A route is titled by its name, whichever client asks. */
  @Override
  public String getTitle(com.intellij.ide.session.ClientInfo client) {
    return name;
  }

  /** The default handling once the client has started: nothing more to do. */
  public void onStartupComplete(int startup, boolean state, int enabled, short action) {
  }
}
