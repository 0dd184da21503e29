/*
 * Runs a private ssh-agent for jsch-agentproxy to use. The agent starts on first use of the socket
 * path, and both ssh-add calls and agent queries go through that one path. The agent folder is
 * read through a function on every call. Keys must be added with addSshKey before query can sign
 * with them.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.ssh.UnixSocketAgentConnector
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/** An ssh-agent of the client's own, started on first use from a folder of agent binaries, holding only the keys added to it. */
object IsolatedSshAgentConnector {
  /** How ssh-add is to ask for a key's passphrase: here it never asks, so keys with a passphrase are refused. */
  class AskPassSupport(val environment: Map<String, String>)

  class Connector internal constructor(private val askPass: AskPassSupport, private val agentDirectory: () -> File) :
    com.jcraft.jsch.agentproxy.Connector {
    /**
     * Lazy, so the agent starts once per Connector, on the first sshAdd or query; if startAgent
     * throws, the next access tries again.
     */
    private val socket: Path by lazy { startAgent() }

    private fun startAgent(): Path {
      val folder = Files.createTempDirectory("isolated-ssh-agent")
      val socket = folder.resolve("agent.sock")
      // -D keeps ssh-agent in the foreground, so this process is the agent itself and the shutdown
      // hook can stop it.
      ProcessBuilder(File(agentDirectory(), "ssh-agent").path, "-D", "-a", socket.toString())
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        .also { process -> Runtime.getRuntime().addShutdownHook(Thread { process.destroy() }) }
      // Polls up to 50 times, 100 ms apart, so it waits about 5 seconds for the socket file.
      repeat(50) { if (Files.exists(socket)) return socket; Thread.sleep(100) }
      error("ssh-agent did not start")
    }

    private fun sshAdd(vararg arguments: String) {
      // SSH_AUTH_SOCK sends ssh-add to this agent's socket; reading it starts the agent if needed.
      val process = ProcessBuilder(listOf(File(agentDirectory(), "ssh-add").path) + arguments).redirectErrorStream(true)
        .apply { environment()["SSH_AUTH_SOCK"] = socket.toString(); environment().putAll(askPass.environment) }
        .start()
      val output = process.inputStream.bufferedReader().readText()
      // Fails if ssh-add has not exited within 30 seconds after its output closes, or exits
      // nonzero; the message carries its output.
      check(process.waitFor(30, TimeUnit.SECONDS) && process.exitValue() == 0) { "ssh-add ${arguments.joinToString(" ")} failed: $output" }
    }

    fun clearKeys() = sshAdd("-D")

    fun addSshKey(file: File) = sshAdd(file.path)

    override fun getName(): String = "isolated-ssh-agent"

    override fun isAvailable(): Boolean =
      File(agentDirectory(), "ssh-agent").canExecute() || File(agentDirectory(), "ssh-agent.exe").canExecute()

    override fun query(buffer: Buffer) = UnixSocketAgentConnector(socket).query(buffer)
  }

  fun createIdeaAskPassSupport(): AskPassSupport = AskPassSupport(mapOf("SSH_ASKPASS_REQUIRE" to "never"))

  fun createConnector(askPass: AskPassSupport, agentDirectory: () -> File): Connector = Connector(askPass, agentDirectory)
}
