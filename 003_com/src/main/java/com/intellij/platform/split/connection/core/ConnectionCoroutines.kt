package com.intellij.platform.split.connection.core

import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** Application service: the scope in which the connection layer runs its background work. */
class ConnectionCoroutines {
  /**
   * SupervisorJob: a failing child does not cancel its siblings or the scope.
   */
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  companion object {
    /** Context for blocking connection work. */
    val context: CoroutineContext = Dispatchers.IO + CoroutineName("split connection")

    fun getInstance(): ConnectionCoroutines = service()
  }
}
