/*
 * Shows and enables this action group only when the new UI check passes, and a non-null inversion
 * flag from BackendTelephonyManager flips that check.
 */
package com.intellij.cwm.plugin.telephony

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ActionRemoteBehaviorSpecification
import com.intellij.ui.ExperimentalUI

class HostCodeWithMeCallMainGroup : DefaultActionGroup(), ActionRemoteBehaviorSpecification.Frontend {
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val inversionFlag = BackendTelephonyManager.inversionFlag()
    with(e.presentation) {
      var newUI = ExperimentalUI.isNewUI()
      // a non-null flag inverts the new UI check
      if (inversionFlag != null) {
        newUI = !newUI
      }
      // With the new UI off and any flag set, newUI becomes true, so the group is enabled and
      // visible.
      isEnabledAndVisible = newUI
    }
  }
}
