// Stand-in for the rd framework's optional property: no value until first set (or made with one); handlers see only set values.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

open class OptProperty<T : Any>() : IProperty<T> {
  constructor(defaultValue: T) : this() {
    set(defaultValue)
  }

  private val changes = Signal<T>()

  @Volatile
  var valueOrNull: T? = null
    private set

  override val change: ISource<T> get() = changes

  override var value: T
    get() = valueOrNull ?: throw IllegalStateException("the property has no value")
    set(newValue) = set(newValue)

  override fun set(newValue: T) {
    if (valueOrNull == newValue) return
    valueOrNull = newValue
    changes.fire(newValue)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    valueOrNull?.let(handler)
  }
}

fun <T : Any> OptProperty<T>.valueOrDefault(default: T): T = valueOrNull ?: default
