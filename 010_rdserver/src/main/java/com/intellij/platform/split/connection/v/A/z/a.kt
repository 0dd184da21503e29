package com.intellij.platform.split.connection.v.A.z

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Connection settings: how long a connection setup may take, `rdserver.connection.timeout` seconds (30 by default). */
class a private constructor(private val timeout: Duration) {
  fun O(): Duration = timeout

  companion object {
    /**
     * Integer.getInteger falls back to 30 when the property is unset or not a number.
     */
    fun z(): a = a(Integer.getInteger("rdserver.connection.timeout", 30).seconds)
  }
}
