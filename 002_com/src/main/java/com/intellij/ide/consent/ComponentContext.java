package com.intellij.ide.consent;

import com.intellij.ide.session.ClientInfo;

import org.jetbrains.annotations.Nls;

/**
 * What a consent step runs in.
 */
public interface ComponentContext {
  @Nls String getTitle(ClientInfo client);
}
