// Stand-in for the IDE platform's extension point: the extensions a host registered under the point's name.
package com.intellij.openapi.extensions

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ExtensionPointName<T : Any> private constructor(val name: String) {
  @Suppress("UNCHECKED_CAST")
  val extensionList: List<T> get() = registered[name].orEmpty().toList() as List<T>

  fun registerExtension(extension: T) {
    registered.getOrPut(name) { CopyOnWriteArrayList() }.add(extension)
  }

  companion object {
    private val registered = ConcurrentHashMap<String, CopyOnWriteArrayList<Any>>()

    @JvmStatic
    fun <T : Any> create(name: String): ExtensionPointName<T> = ExtensionPointName(name)
  }
}
