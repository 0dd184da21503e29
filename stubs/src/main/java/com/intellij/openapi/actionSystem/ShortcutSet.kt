// Stand-in for the IDE platform's shortcut set: the key strokes that trigger one thing.
package com.intellij.openapi.actionSystem

import javax.swing.KeyStroke

class ShortcutSet(vararg val keyStrokes: KeyStroke)
