// Stand-in for the rd platform's session fingerprints: a JSON list of (uri, fingerprint) pairs in a session log folder.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path

@Serializable
data class Fingerprint(val uri: String, val fingerprint: String)

object ClientFingerprint {
  fun from(uri: URI, fingerprint: String): Fingerprint = Fingerprint(uri.toString(), fingerprint)
}

class FingerprintJsonManager {
  private val serializer = ListSerializer(Fingerprint.serializer())

  /** Reads the fingerprints of [file]; unreadable content fails only when [failOnError] is set. */
  fun getFingerprints(file: Path, failOnError: Boolean): List<Fingerprint> =
    try {
      Json.decodeFromString(serializer, Files.readString(file))
    }
    catch (e: Exception) {
      if (failOnError) throw e else emptyList()
    }

  /** Adds [fingerprint] to the session list of the current log folder. */
  fun writeSessionFingerprint(fingerprint: Fingerprint) {
    val file = PathManager.getLogDir().resolve(SESSIONS_JSON)
    val known = if (Files.exists(file)) getFingerprints(file, false) else emptyList()
    Files.createDirectories(file.parent)
    Files.writeString(file, Json.encodeToString(serializer, (known - fingerprint) + fingerprint))
  }

  companion object {
    const val SESSIONS_JSON = "sessions.json"
  }
}
