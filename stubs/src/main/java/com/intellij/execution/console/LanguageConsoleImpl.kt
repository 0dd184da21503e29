// Stand-in for the IDE platform's language console: the history editor and the input editor.
package com.intellij.execution.console

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.editor.Editor

open class LanguageConsoleImpl(historyEditor: Editor, val consoleEditor: Editor) : ConsoleViewImpl(historyEditor)
