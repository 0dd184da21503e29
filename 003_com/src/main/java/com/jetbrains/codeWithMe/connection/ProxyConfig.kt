package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** A proxy to connect through. */
@Serializable
data class ProxyConfig(val host: String, val port: Int)
