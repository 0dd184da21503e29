package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession

/** How the debugger reaches a client. */
object BackendDebuggerHost {
  /** Whether the client is shown the debugger's windows through LUX; a client with a debugger frontend of its own is not. */
  fun useLuxDebugger(session: ClientAppSession): Boolean = !session.isController
}
