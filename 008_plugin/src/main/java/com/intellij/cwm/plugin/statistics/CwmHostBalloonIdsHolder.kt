/*
 * Gives the usage statistics collector this plugin's balloon IDs, one string per DisplayId entry.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

internal class CwmHostBalloonIdsHolder : BalloonIdsHolder {
  /**
   * The list follows the enum's declaration order.
   */
  override fun getBalloonIds(): List<String> = CWMHostNotifications.DisplayId.values().map { it.value }
}
