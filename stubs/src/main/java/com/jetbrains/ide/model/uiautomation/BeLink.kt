// Stand-in for the IDE's UI-model link: a text that runs an action when clicked.
package com.jetbrains.ide.model.uiautomation

class BeLink(val text: String, val action: () -> Unit) : BeControl()
