/*
 * Defines the data keys under which the backend hands actions a client's project session and
 * project-view selection, and the interface through which providers add data to an action's
 * context.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection

object BackendDataKeys {
  val PROJECT_SESSION = DataKey.create<ClientProjectSession>("backend.projectSession")
  val PROJECT_VIEW_SELECTION = DataKey.create<BackendProjectViewSelection>("backend.projectViewSelection")
}

/** Adds data for actions a client runs on the backend. */
interface BackendActionDataProvider {
  fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot)
}
