// Stand-in for the IDE's UI-model validation states.
package com.jetbrains.ide.model.uiautomation

@Suppress("EnumEntryName")
enum class ValidationStates { validationPassed, validationError }
