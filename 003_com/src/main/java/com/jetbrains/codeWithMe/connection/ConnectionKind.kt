package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** The kind of a connection, written as its id. */
@Serializable
@JvmInline
value class ConnectionKind(val id: String)
