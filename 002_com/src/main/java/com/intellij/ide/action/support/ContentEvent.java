package com.intellij.ide.action.support;

import com.intellij.ide.remote.action.support.RemoteService;

/**
 * A page of a remote session; its model is a {@link RemoteService}.
 */
public interface ContentEvent extends RemoteService {
}
