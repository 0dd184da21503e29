package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D

/** Sends the client's text rendering properties to the host of a control session. */
interface ThinClientFontMetricsReporterBase {
  /**
   * startSession calls this before the session becomes current.
   */
  fun initialize(lifetime: Lifetime, session: RemoteControlSession)

  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D)
}
