// Stand-in for the IDE platform's path manager: folders under `host.home.path` (else the temp folder); `host.log.path` and `host.config.path` set the log and config folders.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  private val home: Path get() = Path.of(System.getProperty("host.home.path") ?: System.getProperty("java.io.tmpdir"))

  @JvmStatic
  fun getHomePath(): String = home.toString()

  @JvmStatic
  fun getConfigDir(): Path = Path.of(System.getProperty("host.config.path") ?: home.resolve("config").toString())

  /** The stand-in host imports no settings: the original config folder is the config folder. */
  @JvmStatic
  fun getOriginalConfigDir(): Path = getConfigDir()

  @JvmStatic
  fun getLogDir(): Path = Path.of(System.getProperty("host.log.path") ?: home.resolve("log").toString())

  @JvmStatic
  fun getLogPath(): String = getLogDir().toString()
}
