/*
 * Starts a Host from the test class loader and checks two things about the host plugin: that its
 * call menu group shows only under the new UI unless the telephony registry flag inverts that, and
 * that the balloon ids offered to usage statistics equal the host notification display ids. The
 * call-group test changes global UI and registry state, so its finally block sets both back.
 */
package com.intellij.cwm.plugin

import com.intellij.cwm.plugin.telephony.BackendTelephonyManager
import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.ExperimentalUI
import local.host.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HostPluginStartTest {
  private val host = Host(HostPluginStartTest::class.java.classLoader)

  /**
   * Switches the UI mode, then updates the group on a fresh Presentation; the !! fails the test if
   * no action has this id.
   */
  private fun callGroupShown(newUI: Boolean): Boolean {
    ExperimentalUI.setNewUI(newUI)
    val event = AnActionEvent(null, Presentation())
    host.action("HostCodeWithMeCallMainGroup")!!.update(event)
    return event.presentation.isEnabledAndVisible
  }

  @Test
  fun callGroupShowsInTheNewUiOnlyAndTheTelephonyFlagInvertsThat() {
    val wasNewUI = ExperimentalUI.isNewUI()
    try {
      assertTrue(callGroupShown(true))
      assertFalse(callGroupShown(false))
      Registry.get(BackendTelephonyManager.INVERSION_KEY).setValue("true")
      assertFalse(callGroupShown(true))
      assertTrue(callGroupShown(false))
    }
    finally {
      Registry.get(BackendTelephonyManager.INVERSION_KEY).setValue("false")
      ExperimentalUI.setNewUI(wasNewUI)
    }
  }

  @Test
  fun everyHostNotificationIdReachesUsageStatistics() {
    // Gathers the ids of every registered holder; assertEquals compares lists, so order and
    // duplicates count too.
    val ids = host.extensions<BalloonIdsHolder>("com.intellij.statistics.balloonIdsHolder").flatMap { it.getBalloonIds() }
    assertEquals(CWMHostNotifications.DisplayId.entries.map { it.value }, ids)
  }
}
