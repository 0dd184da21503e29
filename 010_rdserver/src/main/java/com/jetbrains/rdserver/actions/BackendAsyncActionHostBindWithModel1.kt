/*
 * Wraps one child-listing request as a suspending function that, once invoked, asks the host for
 * that request's children and returns them as registration models.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import kotlinx.coroutines.CoroutineScope

internal class BackendAsyncActionHostBindWithModel1(
  @JvmField val host: BackendAsyncActionHost,
  @JvmField val request: AsyncActionUpdateRequest
) : suspend (CoroutineScope) -> List<ActionRegistrationModel> {

  /**
   * The scope argument goes unused; an IllegalStateException from getChildren passes through
   * unwrapException, which hands back the same object, and is rethrown.
   */
  override suspend operator fun invoke(scope: CoroutineScope): List<ActionRegistrationModel> {
    ActionTimestampKey.currentKey()
    try {
      return host.getChildren(request)
    } catch (child: IllegalStateException) {
      throw unwrapException(child)
    }
  }

  private fun unwrapException(child: IllegalStateException): IllegalStateException {
    return child
  }
}
