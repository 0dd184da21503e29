// Stand-in for the IDE platform's persisted state base: properties declared with property(default) are listed in order.
package com.intellij.openapi.components

abstract class BaseState {
  private val properties = ArrayList<StoredProperty<Any>>()

  @Suppress("UNCHECKED_CAST")
  protected fun <T> property(defaultValue: T): StoredProperty<T> =
    StoredProperty(defaultValue).also { properties.add(it as StoredProperty<Any>) }

  @Suppress("FunctionName")
  fun __getProperties(): List<StoredProperty<Any>> = properties

  override fun equals(other: Any?): Boolean =
    other is BaseState && other.javaClass == javaClass && other.properties.map { it.value } == properties.map { it.value }

  override fun hashCode(): Int = properties.map { it.value }.hashCode()
}
