// Stand-in for the IDE platform's message dialogs: the stand-in host shows no windows, it prints the message; a question
// has no one to answer it, so it ends as a dismissed dialog (no).
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project

object Messages {
  const val YES = 0
  const val NO = 1

  @JvmStatic
  fun showErrorDialog(message: String, title: String) = println("error: $title: $message")

  @JvmStatic
  fun showInfoMessage(project: Project?, message: String, title: String) = println("info: $title: $message")

  @JvmStatic
  fun showYesNoDialog(project: Project?, message: String, title: String): Int {
    println("question: $title: $message")
    return NO
  }
}

