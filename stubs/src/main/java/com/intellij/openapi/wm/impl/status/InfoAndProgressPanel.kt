// Stand-in for the IDE platform's status bar progress panel: the client property of its placeholder balloons.
package com.intellij.openapi.wm.impl.status

object InfoAndProgressPanel {
  @JvmField val FAKE_BALLOON = Any()
}
