package com.jetbrains.rdserver.session

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.A.O.A.f
import com.intellij.platform.split.connection.A.z
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdserver.connection.ConfirmationState
import com.jetbrains.rdserver.connection.ConnectionSession
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import java.util.concurrent.CompletableFuture

/** Who connects: the client's name and id. */
class ConnectionInfo(val clientName: String, val clientId: String)

/** The backend's side of incoming connections: confirms them, takes the accepted ones over, forgets the ended ones. */
interface FeatureFlags {
  fun onSessionTerminated(session: ConnectionSession)

  /**
   * The answer is given through state rather than returned.
   */
  fun askForConfirmationIfNeeded(clientName: String, connectionInfo: ConnectionInfo, wire: z, state: CompletableFuture<ConfirmationState>)

  fun process(lifetime: Lifetime, wire: z, scheduler: IScheduler, autoClose: Boolean)

  /**
   * Boolean.getBoolean: only "true", in any letter case, enables it; unset or any other text means
   * false.
   */
  companion object {
    /** Client sessions start in parallel, without waiting for their project, when `rdserver.parallel.sessions` is true. */
    fun isParallel(): Boolean = java.lang.Boolean.getBoolean("rdserver.parallel.sessions")
  }
}

/** Sets up one connection from its options: the wire once it is there. */
class ConnectionSetupBlock(private val options: f, private val lifetime: Lifetime) {
  /**
   * Suspends until connect returns for this lifetime.
   */
  suspend fun get(): z = options.connect(lifetime)
}

/** Lets what waits for a client's project go on once the project session exists; [created] completes then. */
class ProjectPreloader(private val listener: RemoteClientSessionListener, private val lifetime: LifetimeDefinition,
                       private val projectSession: RemoteProjectSessionImpl, private val solution: Solution) {
  /**
   * Completes at most once; waiters get either the session or a CancellationException.
   */
  val created = CompletableFuture<RemoteProjectSessionImpl>()

  fun onceProjectCreated() {
    // An ended lifetime cancels instead of completing. Once the future is done, later calls change
    // nothing.
    if (lifetime.isAlive) created.complete(projectSession) else created.cancel(false)
  }
}

object Log {
  /**
   * One shared category logger for the whole session package.
   */
  private val LOG = Logger.getInstance("#com.jetbrains.rdserver.session")

  fun logger(): Logger = LOG
}
