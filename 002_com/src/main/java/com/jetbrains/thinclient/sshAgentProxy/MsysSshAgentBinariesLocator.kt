package com.jetbrains.thinclient.sshAgentProxy

import java.nio.file.Files
import java.nio.file.Path

/** Finds the folder of the ssh-agent binaries: the first folder on PATH that has one (on Windows, Git's usr\bin). */
object MsysSshAgentBinariesLocator {
  fun getMsysSshAgentDirectory(): Path {
    val windows = System.getProperty("os.name").startsWith("Windows")
    val name = if (windows) "ssh-agent.exe" else "ssh-agent"
    // PATH folders are tried in order; on Windows, Git's usr\bin is tried only after them.
    val candidates = System.getenv("PATH").orEmpty().split(java.io.File.pathSeparatorChar).map { Path.of(it) } +
                     if (windows) listOf(Path.of(System.getenv("ProgramFiles") ?: "C:\\Program Files", "Git", "usr", "bin")) else emptyList()
    return candidates.firstOrNull { Files.isExecutable(it.resolve(name)) } ?: error("No $name found")
  }
}
