// Stand-in for the IDE platform's named, typed data key.
package com.intellij.openapi.actionSystem

class DataKey<T> private constructor(val name: String) {
  companion object {
    @JvmStatic
    fun <T> create(name: String): DataKey<T> = DataKey(name)
  }

  @Suppress("UNCHECKED_CAST")
  fun getData(dataContext: DataContext): T? = dataContext.getData(name) as T?

  /** True when [dataId] names this key. */
  fun `is`(dataId: String?): Boolean = name == dataId
}
