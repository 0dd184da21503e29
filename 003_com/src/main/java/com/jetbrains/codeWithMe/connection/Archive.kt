package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** A file to download, and its checksum where one is published. */
@Serializable
data class Archive(val url: String, val checksum: String? = null)
