// Stand-in for the rd platform's fingerprint store: JSON lists of {"uri": ..., "fingerprint": ...} objects, the
// project's in the config folder, the sessions' in a session log folder.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path

@Serializable
data class Fingerprint(val uri: String = "", val fingerprint: String)

object ClientFingerprint {
  fun from(uri: URI, fingerprint: String): Fingerprint = Fingerprint(uri.toString(), fingerprint)
}

class FingerprintJsonManager {
  private val serializer = ListSerializer(Fingerprint.serializer())
  private val json = Json { ignoreUnknownKeys = true }

  val projectFingerprintFilePath: Path get() = PathManager.getConfigDir().resolve("fingerprints.json")

  /** The fingerprints in [path]; none when the file is missing and [allowMissing]. */
  fun getFingerprints(path: Path, allowMissing: Boolean): List<Fingerprint> {
    if (!Files.exists(path) && allowMissing) return emptyList()
    return json.decodeFromString(serializer, Files.readString(path))
  }

  /** Adds [fingerprint] to the session list of the current log folder. */
  fun writeSessionFingerprint(fingerprint: Fingerprint) {
    val file = PathManager.getLogDir().resolve(SESSIONS_JSON)
    val known = getFingerprints(file, true)
    Files.createDirectories(file.parent)
    Files.writeString(file, json.encodeToString(serializer, (known - fingerprint) + fingerprint))
  }

  companion object {
    const val SESSIONS_JSON = "sessions.json"
  }
}
