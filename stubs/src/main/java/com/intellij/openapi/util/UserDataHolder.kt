// Stand-in for the IDE platform's holder of values under typed keys.
package com.intellij.openapi.util

interface UserDataHolder {
  /** Keeps [value] under [key]; null removes it. */
  fun <T> putUserData(key: Key<T>, value: T?)
}

fun <T> UserDataHolder.removeUserData(key: Key<T>) = putUserData(key, null)
