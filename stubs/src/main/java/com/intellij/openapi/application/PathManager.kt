// Stand-in for the IDE platform's path manager: the log and config folders are taken from `idea.log.path` and
// `idea.config.path`, else the temp folder.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  @JvmStatic
  fun getLogDir(): Path = Path.of(System.getProperty("idea.log.path") ?: System.getProperty("java.io.tmpdir"))

  @JvmStatic
  fun getOriginalConfigDir(): Path = Path.of(System.getProperty("idea.config.path") ?: System.getProperty("java.io.tmpdir"))
}
