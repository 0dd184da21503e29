/*
 * Holds a host and an update request so that invoking it in a coroutine returns the host's group
 * expansion response for that request.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import kotlinx.coroutines.CoroutineScope

internal class BackendAsyncActionHostBindWithModel3(
  @JvmField val host: BackendAsyncActionHost,
  @JvmField val request: AsyncActionUpdateRequest
) : suspend (CoroutineScope) -> AsyncActionGroupExpandResponse {

  override suspend operator fun invoke(scope: CoroutineScope): AsyncActionGroupExpandResponse {
    ActionTimestampKey.currentKey()
    try {
      // Any IllegalStateException from expandGroup is rethrown unchanged, since unwrapException
      // returns its argument.
      return host.expandGroup(request)
    } catch (child: IllegalStateException) {
      throw unwrapException(child)
    }
  }

  private fun unwrapException(child: IllegalStateException): IllegalStateException {
    return child
  }
}
