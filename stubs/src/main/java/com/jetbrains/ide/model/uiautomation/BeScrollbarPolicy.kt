// Stand-in for the IDE's UI-model scrollbar policies.
package com.jetbrains.ide.model.uiautomation

enum class BeScrollbarPolicy { VERTICAL }
