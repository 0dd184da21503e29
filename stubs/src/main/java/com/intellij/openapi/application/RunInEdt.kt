// Stand-in for the IDE platform's UI-thread helpers.
package com.intellij.openapi.application

import java.awt.EventQueue

/** Runs [runnable] on the AWT event thread: at once when already there, else later. */
fun runInEdt(runnable: () -> Unit) {
  if (EventQueue.isDispatchThread()) runnable() else EventQueue.invokeLater(runnable)
}

/** Runs [action] under the write-intent lock; the stand-in host has one thread of UI and no lock. */
fun <T> writeIntentReadAction(action: () -> T): T = action()
