// Stand-in for the IDE platform's separator between actions.
package com.intellij.openapi.actionSystem

class Separator : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
  }
}
