// Stand-in for the IDE platform's separator between actions in a list: performing it does nothing.
package com.intellij.openapi.actionSystem

class Separator : AnAction() {
  /**
   * Does nothing here; the platform's Separator throws UnsupportedOperationException.
   */
  override fun actionPerformed(e: AnActionEvent) {
  }
}
