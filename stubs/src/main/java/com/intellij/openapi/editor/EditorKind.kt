// Stand-in for the IDE platform's kinds of editor.
package com.intellij.openapi.editor

enum class EditorKind { MAIN_EDITOR, CONSOLE, DIFF, PREVIEW, UNTYPED }
