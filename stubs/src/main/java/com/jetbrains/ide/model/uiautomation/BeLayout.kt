// Stand-in for the IDE's UI-model layout values: margins, borders, scroll settings and wrappers.
package com.jetbrains.ide.model.uiautomation

data class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

abstract class BeBorder
class BeEmptyBorder : BeBorder()
class BeTitledBorder(val title: String?, val indentTop: Int, val outerMargins: BeMargin) : BeBorder()

/** A control wrapped with a border, a size constraint or a behaviour. */
class BeWrapper(val control: BeControl, val border: BeBorder? = null, val width: Int? = null, val height: Int? = null,
                val kind: String = "") : BeControl(listOf(control))

class BeBehaviorControl(val control: BeControl) : BeControl(listOf(control))

enum class BeScrollSettings { AUTOSCROLL_TO_SELECTION }
