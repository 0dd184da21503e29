package com.intellij.platform.split.connection.v

import org.bouncycastle.asn1.ASN1ObjectIdentifier

/**
 * Extensions of the client's certificate; D carries the licence-server URL. Their object identifiers are hidden strings
 * that do not ship, so asking for one fails.
 */
enum class U {
  D;

  fun A(): ASN1ObjectIdentifier = throw IllegalStateException("The object identifier of certificate extension $name is not part of this build")
}
