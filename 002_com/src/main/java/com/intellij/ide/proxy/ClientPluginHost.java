package com.intellij.ide.proxy;

import com.intellij.ide.licensing.FlowToken;

/**
 * The plug-in host a licence client reports to; holds the flow contexts the session code checks (none are set, so
 * the normal path runs).
 */
public class ClientPluginHost {
  private static HostContext[] contexts;
  private static FlowToken[] flowTokens;

  public static HostContext[] getContexts() {
    return contexts;
  }

  public static FlowToken[] flowTokens() {
    return flowTokens;
  }
}
