// Stand-in for the rd UI model of a backend-described control.
package com.jetbrains.ide.model.uiautomation

open class BeControl
