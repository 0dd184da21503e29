/*
 * Holds one connection's settings as an immutable value that kotlinx.serialization can encode and
 * decode; title, address, kind, primary and secondary have no defaults, so they must always be
 * supplied.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * The generated serializer lets input omit any property that has a default, which then takes that
 * default, such as null or false.
 */
@Serializable
data class ConnectionConfig(
  val title: String,
  val address: String,
  val kind: ConnectionKind,
  val user: String? = null,
  val secret: String? = null,
  val primary: Archive,
  val secondary: Archive,
  val autoConnect: Boolean = false,
  val relays: List<Archive>? = null,
  val fallback: Archive? = null,
  val options: ChecksumInfo? = null,
  val tags: Set<Capability>? = null,
  val forceTls: Boolean? = null,
  val path: String? = null,
  val headers: Map<String, String>? = null,
  val label: String? = null,
  val trusted: Boolean? = null,
)
