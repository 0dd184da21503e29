// Stand-in for the IDE platform's tool window content: a component with a name.
package com.intellij.ui.content

import javax.swing.JComponent

class Content(val component: JComponent, val displayName: String?)
