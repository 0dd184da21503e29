// Stand-in for the rd framework's property: fires its change signal when set to a different value.
package com.jetbrains.rd.util.reactive

class Property<T>(initialValue: T) : IProperty<T> {
  private val signal = Signal<T>()

  @Volatile
  private var current: T = initialValue

  override val change: ISource<T> get() = signal

  override var value: T
    get() = current
    set(newValue) = set(newValue)

  override fun set(newValue: T) {
    synchronized(signal) {
      if (current == newValue) return
      current = newValue
    }
    signal.fire(newValue)
  }
}
