package com.jetbrains.rdserver.sshAgentProxy

import java.io.IOException
import java.util.UUID

/** The agent as a Windows named pipe; serving a pipe needs the Windows API, which the JDK does not offer. */
class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = java.io.File(key).exists()

  /**
   * A random UUID makes each generated pipe name distinct.
   */
  override fun generateKey(): String = "\\\\.\\pipe\\ssh-agent-${UUID.randomUUID()}"

  /**
   * Always throws, so a key can be generated here but never served.
   */
  override fun create(key: String): SshAgentIpc = throw IOException("cannot serve the named pipe $key without the Windows API")
}
