package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.util.Key

/** The main-toolbar label of the unattended host: its presentation carries the host's status under [STATUS_KEY]. */
object UnattendedHostMenuLabelAction {
  val STATUS_KEY: Key<StatusLabelUpdate> = Key.create("UnattendedHostMenuLabelAction.status")
}
