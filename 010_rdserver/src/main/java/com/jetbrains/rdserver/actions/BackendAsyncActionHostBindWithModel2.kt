/*
 * Binds one update request to the host as a suspending function that returns the presentation
 * computed by host.updateAction for that request.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel
import kotlinx.coroutines.CoroutineScope

internal class BackendAsyncActionHostBindWithModel2(
  @JvmField val host: BackendAsyncActionHost,
  @JvmField val request: AsyncActionUpdateRequest
) : suspend (CoroutineScope) -> PresentationModel {

  /**
   * Calls ActionTimestampKey.currentKey() before delegating; an IllegalStateException from
   * updateAction is rethrown as the same object.
   */
  override suspend operator fun invoke(scope: CoroutineScope): PresentationModel {
    ActionTimestampKey.currentKey()
    try {
      return host.updateAction(request)
    } catch (child: IllegalStateException) {
      throw unwrapException(child)
    }
  }

  private fun unwrapException(child: IllegalStateException): IllegalStateException {
    return child
  }
}
