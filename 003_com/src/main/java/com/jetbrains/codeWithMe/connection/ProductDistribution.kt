package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * [clientArchive] contains the client archive
 * [archives] contains a set of additional archives to be downloaded
 * [jreArchive] contains the JRE archive
 *
 * [compatibleClientUrl] contains an URL to download the compatible client
 * [deprecatedClientUrl] contains a download URL for the client
 *
 * [compatibleJreUrl] contains an URL to download the compatible JRE
 * [deprecatedJreUrl] contains an URL to download the JRE
 *
 * [jreInfo] contains JRE to be downloaded
 * [checksumInfo] contains checksum info
 * [platforms] contains capability info
 *
 * [vmOptions] contains VM options for the client */
@Suppress("DRCK_INCORRECT_SERIALIZABLE_ANNOTATION_ONLY_FOR_INTERNAL_TYPE")
@Serializable
data class ProductDistribution(
  val productName: String,
  val buildId: String,

  val clientArchive: Archive? = null,

  val jreArchive: Archive? = null,

  val compatibleClientUrl: String,

  @Deprecated(
    "Do not use, only compatibleClientUrl defines a unique ID for client",
    level = DeprecationLevel.ERROR
  )
  val deprecatedClientUrl: String,

  val compatibleJreUrl: String?,

  @Deprecated(
    "Do not use, only compatibleJreUrl defines a unique ID for jre",
    level = DeprecationLevel.ERROR
  )
  val deprecatedJreUrl: String?,

  val jreInfo: JreInfo? = null,

  val archives: List<Archive>,

  val checksumArchive: Archive? = null,

  val checksumInfo: ChecksumInfo? = null,

  val platforms: Set<Capability>,

  val vmOptions: String? = null,

  val jreVersion: String? = null,

  val extraArchive: Archive? = null,
)
