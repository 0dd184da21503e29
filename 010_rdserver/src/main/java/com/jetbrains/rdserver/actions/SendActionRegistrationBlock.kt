package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel

/**
 * Fires the given action registrations on the actions model.
 */
class SendActionRegistrationBlock(
  private val actionsModel: AsyncActionsModel,
  private val models: List<ActionRegistrationModel>
) {
  suspend fun run() {
    actionsModel.registerActions.fire(models)
  }
}
