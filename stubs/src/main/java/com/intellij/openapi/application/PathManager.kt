// Stand-in for the IDE platform's path manager: the log folder is taken from `idea.log.path`, else the temp folder.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  @JvmStatic
  fun getLogDir(): Path = Path.of(System.getProperty("idea.log.path") ?: System.getProperty("java.io.tmpdir"))
}
