/*
 * Project handle that holds a session's connection data: its owner, a count, two texts, a listener
 * session and a file. Every field is final and fixed at construction.
 */
package com.intellij.ide.proxy;

import java.io.File;

/**
 * Connects a session to its project.
 */
final class ProjectConnector implements ProjectHandle {
  final SessionBase session;
  final ClientInfo owner;
  final int retryCount;
  final String retryText;
  final String title;
  final SessionBase listener;
  final File sessionFile;

  /**
   * The parameter order differs from the field order: the key comes sixth, between the title and
   * the listener, so callers must place it there.
   */
  ProjectConnector(SessionBase session, ClientInfo owner, int retryCount, String retryText, String title, long key,
                   SessionBase listener, File sessionFile) {
    this.session = session;
    this.owner = owner;
    this.retryCount = retryCount;
    this.retryText = retryText;
    this.title = title;
    this.listener = listener;
    this.sessionFile = sessionFile;
  }
}
