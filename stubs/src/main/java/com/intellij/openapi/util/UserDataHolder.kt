// Stand-in for the IDE platform's holder of values under typed keys.
package com.intellij.openapi.util

interface UserDataHolder {
  fun <T> getUserData(key: Key<T>): T?

  /** Keeps [value] under [key]; null removes it. */
  fun <T> putUserData(key: Key<T>, value: T?)
}

fun <T> UserDataHolder.removeUserData(key: Key<T>) = putUserData(key, null)

open class UserDataHolderBase : UserDataHolder {
  private val data = java.util.concurrent.ConcurrentHashMap<Key<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  override fun <T> getUserData(key: Key<T>): T? = data[key] as T?

  override fun <T> putUserData(key: Key<T>, value: T?) {
    if (value == null) data.remove(key) else data[key] = value
  }
}
