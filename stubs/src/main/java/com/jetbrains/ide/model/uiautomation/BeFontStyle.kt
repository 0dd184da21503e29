// Stand-in for the IDE's UI-model font styles.
package com.jetbrains.ide.model.uiautomation

enum class BeFontStyle { MONOSPACE }
