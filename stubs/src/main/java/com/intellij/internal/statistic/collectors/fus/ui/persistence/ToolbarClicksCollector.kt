// Stand-in for the IDE platform's toolbar click statistics: clicks go to the log.
package com.intellij.internal.statistic.collectors.fus.ui.persistence

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import java.awt.event.InputEvent

object ToolbarClicksCollector {
  private val log = Logger.getInstance(ToolbarClicksCollector::class.java)

  @JvmStatic
  fun record(action: AnAction, place: String, event: InputEvent?, dataContext: DataContext) {
    log.info("toolbar click: ${action.javaClass.name} at $place")
  }
}
