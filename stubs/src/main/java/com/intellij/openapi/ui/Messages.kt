// Stand-in for the IDE platform's message dialogs: the stand-in host writes them to standard output.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import javax.swing.Icon

object Messages {
  const val OK = 0
  const val CANCEL = 2

  @JvmStatic
  fun showErrorDialog(message: String, title: String) = println("[$title] $message")

  @JvmStatic
  fun showInfoMessage(message: String, title: String) = println("[$title] $message")

  /** No user can answer on the stand-in host: the dialog is cancelled. */
  @JvmStatic
  fun showOkCancelDialog(project: Project?, message: String, title: String, okText: String, cancelText: String, icon: Icon?): Int {
    println("[$title] $message: $cancelText")
    return CANCEL
  }

  @JvmStatic
  fun getWarningIcon(): Icon? = null
}
