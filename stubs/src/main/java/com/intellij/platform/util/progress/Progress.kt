// Stand-in for the IDE platform's progress steps: they run their actions and report nothing.
package com.intellij.platform.util.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ProgressReporter

suspend fun <T> reportProgress(size: Int, action: suspend (ProgressReporter) -> T): T = action(ProgressReporter())

suspend fun <T> ProgressReporter.itemStep(action: suspend CoroutineScope.() -> T): T = coroutineScope(action)

suspend fun <T> indeterminateStep(text: String, action: suspend CoroutineScope.() -> T): T = coroutineScope(action)
