package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteControlModel
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import java.awt.Graphics2D

/** The client's side of the host's unattended-mode control: the control session while there is one. */
class ThinClientUnattendedHostControlHost {
  /** A control session and the font-metrics reporter that serves it. */
  class ControlSession(val session: RemoteControlSession, private val reporter: ThinClientFontMetricsReporterBase) {
    val model = RemoteControlModel(session)

    fun onMisSizedTextRendering(g: Graphics2D) = reporter.onMisSizedTextRendering(session, g)
  }

  /**
   * Null while no session runs.
   */
  val session = Property<ControlSession?>(null)

  /** Starts serving [remote] for [lifetime]: the reporter sends the font metrics it needs. */
  fun startSession(lifetime: Lifetime, remote: RemoteControlSession, reporter: ThinClientFontMetricsReporterBase) {
    val control = ControlSession(remote, reporter)
    // Initialized before publishing, so observers of session find its reporter already started.
    reporter.initialize(lifetime, remote)
    session.value = control
    // Clears only if this session is still current; a newer session started meanwhile is kept.
    lifetime.onTermination { if (session.value === control) session.value = null }
  }

  companion object {
    private val instance = ThinClientUnattendedHostControlHost()

    fun getInstance(): ThinClientUnattendedHostControlHost = instance
  }
}
