// Stand-ins for the rd action layer: a presentation as its model, and ids for actions the registry does not name.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.PresentationModel
import java.util.IdentityHashMap

@Suppress("UNUSED_PARAMETER")
fun Presentation.toModel(action: AnAction, session: ClientAppSession): PresentationModel = PresentationModel(text, isEnabled, isVisible)

/** Ids made up for actions that have none, one per action for the session. */
class DynamicActionsIdHolder {
  private val ids = IdentityHashMap<AnAction, String>()

  fun getOrCreateId(action: AnAction): String = synchronized(ids) { ids.getOrPut(action) { "dynamic.${ids.size}" } }
}
