// Stand-in for the IDE platform's message dialogs: the stand-in host shows no windows, it prints the message.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project

object Messages {
  @JvmStatic
  fun showErrorDialog(message: String, title: String) = println("error: $title: $message")

  @JvmStatic
  fun showInfoMessage(project: Project?, message: String, title: String) = println("info: $title: $message")
}
