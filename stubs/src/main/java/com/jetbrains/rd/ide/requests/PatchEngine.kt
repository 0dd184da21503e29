// Stand-in for the rd IDE patch engine: nested sessions that collect the changes sent to a client as one patch.
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.ChangeReason
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import kotlinx.coroutines.CompletableDeferred

class ChangeScope {
  internal val changes = ArrayList<RdPatchItem>()

  fun pushChange(item: RdPatchItem) {
    changes.add(item)
  }
}

class PatchSession(val name: String) {
  val changeScope = ChangeScope()
  private val completed = CompletableDeferred<Unit>()

  fun buildPatchAndClear(): RdPatch = RdPatch(changeScope.changes.toList()).also { changeScope.changes.clear() }

  internal fun complete() {
    completed.complete(Unit)
  }

  suspend fun awaitCompleted() = completed.await()
}

class AccumulatingSessionToken(val session: PatchSession, private val engine: PatchEngine) : AutoCloseable {
  override fun close() = engine.closeCurrentSession(session.name)
}

interface PatchEngine {
  val hasActivePatch: Boolean
  val currentChangeScope: ChangeScope

  fun softAssertThereIsNoActivePatch(reason: String)

  fun openAccumulatingSession(isUndoable: Boolean, name: String, reason: ChangeReason? = null, command: Class<*>? = null,
                              session: ClientAppSession? = null): AccumulatingSessionToken

  /** Closes the innermost session; its name must be [name]. */
  fun closeCurrentSession(name: String)
}

class RdPatchEngine : PatchEngine {
  private val sessions = ArrayDeque<PatchSession>()

  /** The patches of the sessions closed so far, outermost last. */
  val sentPatches = ArrayList<RdPatch>()

  val currentSession: PatchSession? get() = synchronized(sessions) { sessions.lastOrNull() }

  override val hasActivePatch: Boolean get() = currentSession != null

  override val currentChangeScope: ChangeScope get() = (currentSession ?: error("no patch session is open")).changeScope

  override fun softAssertThereIsNoActivePatch(reason: String) {
    if (hasActivePatch) Logger.getInstance(PatchEngine::class.java).error("a patch session is open: $reason")
  }

  override fun openAccumulatingSession(isUndoable: Boolean, name: String, reason: ChangeReason?, command: Class<*>?,
                                       session: ClientAppSession?): AccumulatingSessionToken {
    val patchSession = PatchSession(name)
    synchronized(sessions) { sessions.addLast(patchSession) }
    return AccumulatingSessionToken(patchSession, this)
  }

  override fun closeCurrentSession(name: String) {
    val closed = synchronized(sessions) {
      val last = sessions.lastOrNull() ?: error("no patch session is open to close as $name")
      check(last.name == name) { "the open patch session is ${last.name}, not $name" }
      sessions.removeLast()
    }
    val patch = closed.buildPatchAndClear()
    if (patch.items.isNotEmpty()) sentPatches.add(patch)
    closed.complete()
  }
}
