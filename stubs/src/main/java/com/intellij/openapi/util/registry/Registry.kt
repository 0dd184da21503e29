// Stand-in for the IDE platform's registry: named settings held in memory, a key without a value is missing.
package com.intellij.openapi.util.registry

import com.intellij.openapi.Disposable
import com.intellij.openapi.Disposer
import java.awt.Color
import java.util.MissingResourceException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object Registry {
  /**
   * Values live only in this map and start unset, unlike the platform registry, which has defaults
   * for its declared keys; so asBoolean, asInteger and asString throw MissingResourceException
   * until setValue is called.
   */
  private val values = ConcurrentHashMap<String, RegistryValue>()

  @JvmStatic
  fun get(key: String): RegistryValue = values.computeIfAbsent(key) { RegistryValue(it) }

  @JvmStatic
  fun `is`(key: String): Boolean = get(key).asBoolean()

  @JvmStatic
  fun `is`(key: String, defaultValue: Boolean): Boolean = get(key).valueOrNull?.toBoolean() ?: defaultValue

  @JvmStatic
  fun stringValue(key: String): String = get(key).asString()

  @JvmStatic
  fun intValue(key: String, defaultValue: Int, minValue: Int, maxValue: Int): Int =
    (get(key).valueOrNull?.toIntOrNull() ?: defaultValue).coerceIn(minValue, maxValue)
}

class RegistryValue internal constructor(val key: String) {
  private val listeners = CopyOnWriteArrayList<RegistryValueListener>()

  @Volatile
  internal var valueOrNull: String? = null
    private set

  private fun require(): String = valueOrNull ?: throw MissingResourceException("Registry key is not defined: $key", "Registry", key)

  fun asBoolean(): Boolean = require().toBoolean()
  fun asInteger(): Int = require().toInt()
  fun asString(): String = require()

  /** Reads a color written as `r,g,b` or as hex `RRGGBB`. */
  fun asColor(defaultValue: Color?): Color? {
    val text = valueOrNull ?: return defaultValue
    val parts = text.split(',').map { it.trim() }
    return when {
      parts.size == 3 -> Color(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
      else -> text.removePrefix("#").toIntOrNull(16)?.let { Color(it) } ?: defaultValue
    }
  }

  fun setValue(value: String) {
    valueOrNull = value
    for (listener in listeners) listener.afterValueChanged(this)
  }

  fun addListener(listener: RegistryValueListener, parentDisposable: Disposable) {
    listeners.add(listener)
    Disposer.register(parentDisposable) { listeners.remove(listener) }
  }

  override fun toString(): String = "$key=$valueOrNull"
}

interface RegistryValueListener {
  fun afterValueChanged(value: RegistryValue) {}
}
