package com.jetbrains.thinclient.flow

import kotlinx.coroutines.flow.StateFlow

internal class StateCollectorJob(
    private val handler: SessionStateHandler, 
    private val stateFlow: StateFlow<SessionState>
) {
    // Hands the state flow to the handler; this call never returns normally.
    suspend fun run() = handler.handleStates(stateFlow)
}
