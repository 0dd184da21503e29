// Stand-in for the rd platform's store of project fingerprints: a JSON list of {"fingerprint": ...} objects in the config folder.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path

class Fingerprint(val fingerprint: String)

class FingerprintJsonManager {
  val projectFingerprintFilePath: Path get() = PathManager.getConfigDir().resolve("fingerprints.json")

  /** The fingerprints in [path]; none when the file is missing and [allowMissing]. */
  fun getFingerprints(path: Path, allowMissing: Boolean): List<Fingerprint> {
    if (!Files.exists(path) && allowMissing) return emptyList()
    return Regex("\"fingerprint\"\\s*:\\s*\"([^\"]*)\"").findAll(Files.readString(path)).map { Fingerprint(it.groupValues[1]) }.toList()
  }
}
