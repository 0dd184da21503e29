package com.intellij.ide.proxy;

import com.intellij.ide.consent.Describable;

/**
 * Presents a described channel of a session.
 */
final class ChannelBinding implements Presenter {
  final SessionBase session;
  final Describable channel;

  ChannelBinding(SessionBase session, Describable channel, long key) {
    this.session = session;
    this.channel = channel;
  }
}
