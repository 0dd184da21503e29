package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionsModel

/**
 * Sends the action registry to the client after an extension has been created.
 */
class ExtensionCreatedRegistrationBlock(
  private val host: BackendActionsRegistrationHost,
  private val model: AsyncActionsModel
) {
  suspend fun run() {
    host.sendActionRegistry(model)
  }
}
