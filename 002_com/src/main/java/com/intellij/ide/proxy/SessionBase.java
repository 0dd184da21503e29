package com.intellij.ide.proxy;

import com.intellij.ide.consent.ActionResult;
import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.consent.Key2;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

/**
 * A session between the host and a client: it connects, routes actions and hands out the session's project.
 */
public abstract class SessionBase {
  protected final SessionToken token;
  private final CompletableDeferred<Object> projectFuture = CompletableDeferredKt.CompletableDeferred(null);

  protected SessionBase(long key, SessionToken token) {
    this.token = token;
  }

  protected abstract boolean isAttached(long key);

  public abstract Presenter getModel(long key);

  protected abstract ProjectHandle createConnector(long key);

  protected abstract ComponentContext createRoute(long key, ClientInfo id, Key2 name, ActionResult actionId, Descriptor2 descriptor,
                                                  String label);

  public abstract void connect(int remotePort, int localPort, Descriptor2 descriptor, short retryCount);

  /** No policy of its own: a subclass narrows it. */
  protected PluginPolicy getPolicy(ProjectHandle handle, boolean force, int keyHigh, int keyMiddle, short keyLow) {
    return null;
  }

  protected abstract void notifyChanged(int keyHigh, int keyMiddle, short keyLow);

  protected abstract void attachRoot(long key);

  public Deferred getProjectFuture(long key) {
    return projectFuture;
  }

  /** Ends the session: whoever still waits for its project gets a cancellation. */
  protected void detach(long key) {
    projectFuture.cancel(null);
  }
}
