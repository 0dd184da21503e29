package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** A capability of a product or a connection, written as its id. */
@Serializable
@JvmInline
value class Capability(val id: String)
