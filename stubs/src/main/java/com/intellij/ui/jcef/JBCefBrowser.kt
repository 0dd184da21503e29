// Stand-in for the IDE platform's embedded browser: only its Swing panel is named here.
package com.intellij.ui.jcef

import javax.swing.JPanel

class JBCefBrowser {
  class MyPanel : JPanel()
}
