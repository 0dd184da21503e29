/*
 * Holds one connection's details as a kotlinx-serializable record, with both URIs going through
 * UriSerializer.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable
import java.net.URI

/**
 * The capabilities and features fields have no defaults, so decoding fails when either is absent.
 */
@Serializable
data class ConnectionInfo(
    val name: String,
    val description: String? = null,
    @Serializable(with = UriSerializer::class)
    val serverUri: URI,
    @Serializable(with = UriSerializer::class)
    val relayUri: URI,
    val proxy: ProxyConfig? = null,
    val capabilities: Set<Capability>,
    val label: String? = null,
    val features: List<Feature>,
    val port: Int? = null,
    val settings: Archive? = null
)
