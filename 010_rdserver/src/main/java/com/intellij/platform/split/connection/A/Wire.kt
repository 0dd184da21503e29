package com.intellij.platform.split.connection.A

import com.intellij.platform.split.connection.A.O.A.d
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A client's wire: its connection state, whether the host must confirm it, and its transport. */
class z(needsConfirmation: Boolean, transport: d?) {
  private val view = c(needsConfirmation, transport)

  fun v(): c = view
}

/** The state of a wire as it changes, and its handshake. */
class c internal constructor(needsConfirmation: Boolean, transport: d?) : IPropertyView<Any> {
  /**
   * Starts as X.w, connecting. It is typed Any, so r.w or any other object can be set.
   */
  val state = Property<Any>(X.w)
  private val handshake = h(needsConfirmation, transport)

  /**
   * value and change delegate to state, so observing c is observing state.
   */
  override val value: Any get() = state.value
  override val change get() = state.change

  fun v(): h = handshake
}

class h internal constructor(private val needsConfirmation: Boolean, private val transport: d?) {
  /** Whether the host must confirm the client. */
  fun O(): Boolean = needsConfirmation

  /**
   * The transport, typed Any?. It is null when the wire was made without one.
   */
  fun v(): Any? = transport
}

/** A wire that is connecting. */
sealed class X {
  object w : X()
}

/** A wire that is connected. */
sealed class r {
  object w : r()
}

/** How a connection attempt ended for a client. */
enum class g { DECLINED, USER_DECLINED, ACCEPTED, GUEST_LIMIT_REACHED, PASSWORD_REQUIRED }
