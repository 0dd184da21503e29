package com.intellij.platform.split.connection.state

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** A property as a flow: its current value, then every change, while collected. */
internal class ValueFlow<T>(property: IPropertyView<T>) : Flow<T> by callbackFlow({
  /**
   * Each collection gets its own lifetime, so each collector has its own subscription.
   */
  val definition = LifetimeDefinition()
  /**
   * advise delivers the current value first, then each change; trySend never suspends the
   * callback.
   */
  property.advise(definition) { trySend(it) }
  /**
   * Terminating the lifetime drops the subscription as soon as collection stops.
   */
  awaitClose { definition.terminate() }
})
