package com.jetbrains.thinclient.flow.certificates

import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1String
import java.security.cert.X509Certificate

/** Reads the client certificate's own extensions. */
object CertificateExtensions {
  /** The text of the extension [oid] of [certificate]. */
  fun readExtension(certificate: X509Certificate, oid: String): String {
    // getExtensionValue gives the DER octet string wrapping the value, or null when the
    // certificate lacks it, which throws here.
    val value = certificate.getExtensionValue(oid) ?: error("No extension $oid in ${certificate.subjectX500Principal}")
    // Unwraps the octet string and parses its contents. A value that is not an ASN.1 string fails
    // the cast with ClassCastException.
    return (ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(value).octets) as ASN1String).string
  }
}
