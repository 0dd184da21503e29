// Stand-in for the IDE platform's active component (a popup's command button).
package com.intellij.ui

import javax.swing.JComponent

interface ActiveComponent {
  fun getComponent(): JComponent
}
