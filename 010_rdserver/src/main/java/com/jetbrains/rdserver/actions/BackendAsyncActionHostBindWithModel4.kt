/*
 * Pairs the host with a rearrange request, unlike the other three bindings, which take update
 * requests; invoking it suspends on host.rearrangeActions and returns the resulting group
 * expansion response.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import kotlinx.coroutines.CoroutineScope

internal class BackendAsyncActionHostBindWithModel4(
  @JvmField val host: BackendAsyncActionHost,
  @JvmField val request: AsyncActionRearrangeRequest
) : suspend (CoroutineScope) -> AsyncActionGroupExpandResponse {

  /**
   * The coroutine scope is not used, and the IllegalStateException catch only rethrows the same
   * exception.
   */
  override suspend operator fun invoke(scope: CoroutineScope): AsyncActionGroupExpandResponse {
    ActionTimestampKey.currentKey()
    try {
      return host.rearrangeActions(request)
    } catch (child: IllegalStateException) {
      throw unwrapException(child)
    }
  }

  private fun unwrapException(child: IllegalStateException): IllegalStateException {
    return child
  }
}
