package com.jetbrains.rdserver.actions

/** A piece of an action's data context as the client saw it, rebuilt on the backend by [getData]. */
abstract class ActionTimestamp<M>(val key: ActionTimestampKey<*, M>, val model: M) {
  abstract fun getData(): Any?
}

/** Names one kind of timestamp; [currentKey] is the kind being rebuilt on this thread. */
class ActionTimestampKey<T : ActionTimestamp<M>, M>(val name: String) {
  fun <R> rebuilding(action: () -> R): R {
    // The previous key is saved and restored, so nested rebuilding unwinds to the outer key, also
    // when action throws.
    val before = current.get()
    current.set(this)
    try {
      return action()
    }
    finally {
      current.set(before)
    }
  }

  companion object {
    private val current = ThreadLocal<ActionTimestampKey<*, *>?>()

    fun currentKey(): ActionTimestampKey<*, *>? = current.get()
  }
}

/** The timestamps of one action update, by key name. */
class ActionTimestampSet(val timestamps: Map<String, ActionTimestamp<*>>) {
  /**
   * Matched by name only, so two keys with the same name find the same timestamp.
   */
  operator fun get(key: ActionTimestampKey<*, *>): ActionTimestamp<*>? = timestamps[key.name]
}

/** A validator's answer: the set to use instead of the one the client sent. */
class TimestampUpgradeResult(val upgradedSet: ActionTimestampSet)
