// Stand-in for the rd UI's component path helper.
package com.jetbrains.rd.ui.bindable.views.listControl.utils

import java.awt.Component

/** This component and its parents up to the root. */
fun Component.pathToRoot(): List<Component> = generateSequence(this) { it.parent }.toList()
