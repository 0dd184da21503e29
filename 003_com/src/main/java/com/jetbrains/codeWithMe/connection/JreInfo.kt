package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** The JRE a client runs on. */
@Serializable
data class JreInfo(val version: String, val vendor: String? = null)
