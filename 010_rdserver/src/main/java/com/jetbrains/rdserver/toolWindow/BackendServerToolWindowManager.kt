package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/**
 * The tool window manager of a project on the backend: each client (the current [ClientId]) has its own tool windows,
 * shown, hidden and activated through their models; the host's own (local) tool windows are kept apart.
 */
class BackendServerToolWindowManager(private val project: Project) : ToolWindowManagerImpl() {
  private val clientWindows = ConcurrentHashMap<ClientId, MutableMap<String, Pair<BackendToolWindow, BeToolWindow>>>()
  private val hostWindows = ConcurrentHashMap<String, ToolWindow>()
  private val activeIds = ConcurrentHashMap<ClientId, String>()

  /**
   * Defaults to the client of the calling thread; a map is made on first lookup, even for a client
   * that never registers a window.
   */
  private fun windows(clientId: ClientId = ClientId.current) = clientWindows.getOrPut(clientId) { ConcurrentHashMap() }

  /** Makes the tool window [id] of the client of [session], shown by the client through [model] while [lifetime] lives. */
  fun registerToolWindow(id: String, session: ClientProjectSession, model: BeToolWindow, factory: ToolWindowFactory?,
                         lifetime: Lifetime): BackendToolWindow {
    val toolWindow = BackendToolWindow(id, session, model, factory, lifetime)
    // Registering an id again replaces the earlier pair.
    windows(session.clientId)[id] = toolWindow to model
    // The entry goes when the lifetime ends, without the dispose that unregisterToolWindow does.
    lifetime.onTermination { windows(session.clientId).remove(id) }
    // Init runs as the session's client, so ClientId.current inside it resolves to this client's
    // windows, whichever thread registers.
    ClientId.withClientId(session.clientId) { toolWindow.init() }
    return toolWindow
  }

  /** Registers one of the host's own tool windows. */
  fun registerHostToolWindow(toolWindow: ToolWindow) {
    hostWindows[toolWindow.getId()] = toolWindow
  }

  /**
   * A client window hides a host window with the same id.
   */
  override fun getToolWindow(id: String?): ToolWindow? = id?.let { windows()[it]?.first ?: hostWindows[it] }

  /**
   * A set union: an id in both maps appears once.
   */
  override val toolWindowIds: Array<String> get() = (windows().keys + hostWindows.keys).toTypedArray()

  fun getHostToolWindow(id: String): ToolWindow? = hostWindows[id]

  /**
   * Each client has its own active window.
   */
  fun isActiveToolWindow(id: String): Boolean = activeIds[ClientId.current] == id

  fun showToolWindow(id: String) {
    val (toolWindow, model) = windows()[id] ?: return
    // Shown but not made active; the active id stays as it was.
    model.state.set(BeToolWindowState.Shown)
    project.messageBus.syncPublisher(ToolWindowManagerListener.TOPIC).toolWindowShown(toolWindow)
  }

  fun hideToolWindow(id: String, hideSide: Boolean) {
    windows()[id]?.second?.state?.set(BeToolWindowState.Hidden)
    // The two-argument remove: hiding another window leaves the active one.
    activeIds.remove(ClientId.current, id)
  }

  override fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    // Unknown id: nothing changes and runnable does not run.
    val (_, model) = windows()[id] ?: return
    model.state.set(BeToolWindowState.Active)
    activeIds[ClientId.current] = id
    // runnable runs only after the state and active id are set.
    runnable?.run()
  }

  fun unregisterToolWindow(id: String) {
    windows().remove(id)?.let { com.intellij.openapi.util.Disposer.dispose(it.first.getDisposable()) }
    // Clears the active id only when it was this window.
    activeIds.remove(ClientId.current, id)
  }
}
