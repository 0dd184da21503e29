// Stand-in for the IDE's UI-model sizing of a grid cell.
package com.jetbrains.ide.model.uiautomation

enum class BeSizingType { Fit, Fill }
