// Stand-in for the IDE platform's data sink and snapshot: values by key, given at once or computed when asked for.
package com.intellij.openapi.actionSystem

interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)

  fun <T : Any> lazy(key: DataKey<T>, data: () -> T?)
}

interface DataSnapshot {
  operator fun <T : Any> get(key: DataKey<T>): T?
}
