// Stand-in for the IDE platform's per-project helper that brings the project window to front; the stand-in host has no window.
package com.intellij.ide.impl

import com.intellij.openapi.project.Project

open class ProjectUtilService(protected val project: Project) {
  /**
   * Does nothing in this stub; the IDE brings the project's frame to front.
   */
  open fun focusProjectWindow(stealFocusIfAppInactive: Boolean) {}
}
