package com.jetbrains.thinclient.flow

import java.net.InetAddress
import java.security.MessageDigest

/** The fingerprint of this client installation: a digest of the user, the host name and the OS. */
object ClientFingerprintSource {
  fun fingerprintString(): String {
    // A null property becomes the text "null" in the joined source. getLocalHost throws
    // UnknownHostException when the host name cannot be resolved.
    val source = listOf(System.getProperty("user.name"), InetAddress.getLocalHost().hostName, System.getProperty("os.name")).joinToString("|")
    // toByteArray uses UTF-8. Each of the 32 digest bytes becomes two lowercase hex digits, giving
    // 64 characters.
    return MessageDigest.getInstance("SHA-256").digest(source.toByteArray()).joinToString("") { "%02x".format(it) }
  }
}
