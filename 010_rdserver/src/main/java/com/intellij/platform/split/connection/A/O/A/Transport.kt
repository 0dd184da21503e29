package com.intellij.platform.split.connection.A.O.A

import com.intellij.platform.split.connection.A.z
import com.jetbrains.rd.util.lifetime.Lifetime
import java.io.Closeable

/** The transport under a wire; [f] of its closer ends it. */
class d(private val closeable: Closeable) {
  /**
   * Made at construction, so v never returns null despite its nullable type.
   */
  private val closer = e(closeable)

  fun v(): e? = closer
}

class e internal constructor(private val closeable: Closeable) {
  fun f() = closeable.close()
}

/** The options of one connection: how to get its wire. */
class f(private val connect: suspend (Lifetime) -> z) {
  suspend fun connect(lifetime: Lifetime): z = connect.invoke(lifetime)
}
