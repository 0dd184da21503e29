/*
 * Checks that the home path PathManager reports is an existing directory. When it is not,
 * checkPath only logs a warning and does not stop start-up.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Files
import java.nio.file.Path

/** Checks the folder the backend was installed to. */
object CustomInstallPathHelper {
  private val LOG = logger<CustomInstallPathHelper>()

  fun checkPath() {
    val home = Path.of(PathManager.getHomePath())
    if (!Files.isDirectory(home)) LOG.warn("install folder $home does not exist")
  }
}
