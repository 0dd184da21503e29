// Stand-in for the IDE platform's core data keys.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.module.Module

object PlatformCoreDataKeys {
  @JvmField val SELECTED_ITEM = DataKey.create<Any>("selectedItem")
  @JvmField val SELECTED_ITEMS = DataKey.create<Array<out Any>>("selectedItems")
  @JvmField val MODULE = DataKey.create<Module>("module")
}
