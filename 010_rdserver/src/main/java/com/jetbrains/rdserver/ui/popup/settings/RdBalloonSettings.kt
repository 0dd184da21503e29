package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.rd.ide.model.BeBalloonSettings
import javax.swing.JComponent

/** What a balloon shows ([content]) and how: its title, fade-out time (0 = stays) and whether a click outside hides it. */
class RdBalloonSettings(val content: JComponent, private val fadeoutTime: Long = 0, private val hideOnClickOutside: Boolean = true) {
  private var title: String? = null

  fun setTitle(title: String?) {
    this.title = title
  }

  /**
   * Only the title, fade-out time and hide flag go into the model; the content does not. The title
   * is null unless setTitle was called.
   */
  fun toBeModel(): BeBalloonSettings = BeBalloonSettings(title, fadeoutTime, hideOnClickOutside)
}
