// Stand-in for the IDE platform's path manager: folders under `idea.home.path`, else under the temp folder.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  private val home: Path get() = Path.of(System.getProperty("idea.home.path") ?: System.getProperty("java.io.tmpdir"))

  @JvmStatic
  fun getHomePath(): String = home.toString()

  @JvmStatic
  fun getConfigDir(): Path = home.resolve("config")

  @JvmStatic
  fun getLogDir(): Path = Path.of(System.getProperty("idea.log.path") ?: home.resolve("log").toString())

  @JvmStatic
  fun getLogPath(): String = getLogDir().toString()
}
