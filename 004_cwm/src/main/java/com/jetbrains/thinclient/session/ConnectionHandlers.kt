package com.jetbrains.thinclient.session

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ConnectionHandlers {
  /** Base of the guest's connection-state handlers, which live in [scope], the session's scope. */
  abstract class StateHandler(protected val scope: CoroutineScope) {
    /**
     * With no collector, emitted states are dropped; with one, emit suspends only after 16 states
     * wait unread.
     */
    private val mutableStates = MutableSharedFlow<ConnectionStateKind>(extraBufferCapacity = 16)
    private val exitCode = CompletableDeferred<Int>()

    /** The states a handler hands back to the session, such as a decline turned into a termination. */
    val states: SharedFlow<ConnectionStateKind> = mutableStates.asSharedFlow()

    suspend fun processState(state: ConnectionStateKind) = mutableStates.emit(state)

    /**
     * An unknown code maps to a disconnect entry rather than throwing.
     */
    fun toConnectionCode(exitCode: Int): SessionExitCode = SessionExitCode.of(exitCode)

    /** Ends the session with [exitCode]; the first one dispatched counts. */
    fun dispatchExitCode(exitCode: Int) {
      // complete has no effect after the first call, so later codes are ignored.
      this.exitCode.complete(exitCode)
    }

    /**
     * Suspends until the first code is dispatched.
     */
    suspend fun awaitExitCode(): Int = exitCode.await()
  }
}
