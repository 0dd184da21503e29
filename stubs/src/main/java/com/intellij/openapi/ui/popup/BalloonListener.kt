// Stand-in for the IDE platform's listener of shown balloons.
package com.intellij.openapi.ui.popup

import com.intellij.util.messages.Topic

interface BalloonListener {
  fun balloonShown(balloon: Balloon)

  companion object {
    @JvmField val TOPIC = Topic("balloon shown", BalloonListener::class.java)
  }
}
