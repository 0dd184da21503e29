package com.jetbrains.codeWithMe.model

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rd.ide.model.LxTextAntialiasing
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal

enum class FontType { UI, Editor, Monospaced }

data class FontMetricsKey(val fontType: FontType, val style: Int, val fontSize: Float, val monitorScale: Float,
                          val antiAliasing: LxTextAntialiasing, val fractionalMetrics: Boolean)

/** Advances of the ASCII characters, and the widths of a CJK ideograph and a Hangul syllable. */
class CharacterAdvances(val asciiAdvances: FloatArray, val cjkWidth: Float, val hangulWidth: Float)

class FontMetrics(val key: FontMetricsKey, val advances: CharacterAdvances)

class RemoteTextRenderingProperties(val uiAntiAliasing: LxTextAntialiasing, val uiFractionalMetrics: Boolean,
                                    val editorAntiAliasing: LxTextAntialiasing, val editorFractionalMetrics: Boolean,
                                    val fontMetrics: List<FontMetrics>)

/** A host's unattended-mode control session: what the client tells it about its text rendering. */
class RemoteControlSession {
  val textRenderingProperties = OptProperty<RemoteTextRenderingProperties>()
  val additionalFontMetrics = Signal<List<FontMetrics>>()

  /** The users the controller removes from the host's session. */
  val kickUser = Signal<RdUserId>()

  fun createKickAction(user: RdUserModel): AnAction = object : AnAction() {
    override fun actionPerformed(e: AnActionEvent) = kickUser.fire(user.userId)
  }
}

/** The control channel's model: the host's control session while it runs. */
class RemoteControlModel(session: RemoteControlSession) {
  val session = Property<RemoteControlSession?>(session)
}
