/*
 * Listens for property changes on one action and pushes a fresh registration for that action to
 * the client model. On each change, it moves to the EDT, rebuilds the registration through the
 * host's converter with the stored options, and fires it as a one-item list.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.runInEdt
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

/**
 * Re-registers the action on the client whenever one of its properties changes.
 */
class ActionChangeListener(
  private val host: BackendActionsRegistrationHost,
  private val action: AnAction,
  private val options: BackendActionConverter.Options,
  private val model: AsyncActionsModel
) : PropertyChangeListener {
  override fun propertyChange(evt: PropertyChangeEvent) {
    // runInEdt runs the conversion on the event dispatch thread, whatever thread fired the event.
    runInEdt {
      // When the converter returns null, nothing is sent for this change.
      host.converter.createModel(action, options)?.let { model.registerActions.fire(arrayListOf<ActionRegistrationModel>(it)) }
    }
  }
}
