package com.intellij.platform.split.connection.v

import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Holder of the client's connection control: the link it follows and the scope its connection work runs in. */
class r private constructor() {
  private val control = S()

  fun v(): S = control

  class S {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The link the client is connected or connecting to. */
    @Volatile
    var uri: URI? = null
      private set

    /** Whether the current link has been handed to a connection. */
    @Volatile
    var linkInUse: Boolean = false
      private set

    /** Whether a connection is being traced. */
    @Volatile
    var tracing: Boolean = false
      private set

    fun A(inUse: Boolean) {
      linkInUse = inUse
    }

    fun v(uri: URI) {
      this.uri = uri
      linkInUse = true
    }

    fun v(tracing: Boolean) {
      this.tracing = tracing
    }

    fun v(): CoroutineScope = scope
  }

  companion object {
    @JvmField
    val w = r()
  }
}
