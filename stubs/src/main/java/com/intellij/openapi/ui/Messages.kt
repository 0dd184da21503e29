// Stand-in for the IDE platform's message dialogs: the stand-in host prints them; nobody answers, so a question ends dismissed (no, cancel).
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import javax.swing.Icon

object Messages {
  const val YES = 0
  const val NO = 1
  const val OK = 0
  const val CANCEL = 2

  @JvmStatic
  fun showErrorDialog(message: String, title: String) = println("[$title] $message")

  @JvmStatic
  fun showInfoMessage(message: String, title: String) = println("[$title] $message")

  @JvmStatic
  fun showInfoMessage(project: Project?, message: String, title: String) = showInfoMessage(message, title)

  @JvmStatic
  fun showMessageDialog(project: Project?, message: String, title: String, icon: Icon?) = println("[$title] $message")

  /** No user can answer on the stand-in host: the answer is no. */
  @JvmStatic
  fun showYesNoDialog(project: Project?, message: String, title: String): Int {
    println("[$title] $message: no")
    return NO
  }

  /** No user can answer on the stand-in host: the dialog is cancelled. */
  @JvmStatic
  fun showOkCancelDialog(project: Project?, message: String, title: String, okText: String, cancelText: String, icon: Icon?): Int {
    println("[$title] $message: $cancelText")
    return CANCEL
  }

  /**
   * Null here; the platform returns its warning icon.
   */
  @JvmStatic
  fun getWarningIcon(): Icon? = null

  @JvmStatic
  fun getErrorIcon(): Icon? = null
}
