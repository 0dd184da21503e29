// Stand-in for the IDE host's extension point: the implementations the descriptors register under its name.
package com.intellij.openapi.extensions

import com.intellij.openapi.application.ApplicationManager
import local.host.Host

class ExtensionPointName<T : Any>(val name: String) {
  val extensionList: List<T>
    get() = (ApplicationManager.getApplication() as Host).extensions(name)

  /** The first extension that [predicate] accepts; an extension whose check fails is skipped. */
  fun findFirstSafe(predicate: (T) -> Boolean): T? = extensionList.firstOrNull { runCatching { predicate(it) }.getOrDefault(false) }

  companion object {
    @JvmStatic
    fun <T : Any> create(name: String): ExtensionPointName<T> = ExtensionPointName(name)
  }
}
