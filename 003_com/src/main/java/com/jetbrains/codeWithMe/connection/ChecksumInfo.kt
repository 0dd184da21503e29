package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** A checksum and the algorithm that made it. */
@Serializable
data class ChecksumInfo(val algorithm: String, val value: String)
