package com.intellij.ide.proxy;

/**
 * A session's view of its project connection.
 */
final class ComponentProxy {
  final SessionBase session;
  final ProjectHandle handle;

  ComponentProxy(SessionBase session, long key, ProjectHandle handle) {
    this.session = session;
    this.handle = handle;
  }
}
