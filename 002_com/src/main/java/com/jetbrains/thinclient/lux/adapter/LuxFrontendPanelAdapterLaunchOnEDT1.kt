package com.jetbrains.thinclient.lux.adapter

import kotlinx.coroutines.CoroutineScope

internal class LuxFrontendPanelAdapterLaunchOnEDT1(
    private val runnable: () -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            runnable()
        } catch (e: IllegalStateException) {
            throw rethrowIllegalState(e)
        }
    }

    companion object {
        // Returns the given exception unchanged so the caller can rethrow it.
        private fun rethrowIllegalState(e: IllegalStateException): IllegalStateException {
            return e
        }
    }
}
