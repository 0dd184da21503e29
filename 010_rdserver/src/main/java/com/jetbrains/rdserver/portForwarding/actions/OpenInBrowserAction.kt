package com.jetbrains.rdserver.portForwarding.actions

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import java.awt.Desktop
import java.net.URI

object OpenInBrowserAction {
  /**
   * The client's preferred port when there is one, else the backend port: target 8080 with
   * counterpart 3000 gives port 3000.
   */
  fun url(port: ForwardedPort): URI = URI("http://localhost:${port.counterpartPortNumber ?: port.targetPortNumber}")

  /** Opens the forwarded port's address in the system browser, where there is one. */
  fun openInBrowser(port: ForwardedPort) {
    // On a headless backend the first check fails and nothing happens.
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) Desktop.getDesktop().browse(url(port))
  }
}
