/*
 * Holds one product's code, version, client and JRE URLs, modules and optional platform, OS and
 * architecture details as a kotlinx-serializable value.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * The last three fields default to null, so encoded data without them still decodes. The two
 * deprecated properties stay in the constructor and encoded form, but reading them from Kotlin is
 * a compile error.
 */
@Serializable
data class ProductInfo(
    val productCode: String,
    val version: String,
    @Deprecated(message = "Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
    val compatibleClientUrl: String,
    val clientUrl: String?,
    @Deprecated(message = "Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
    val compatibleJreUrl: String?,
    val modules: Set<Capability>,
    val platforms: List<Feature>? = null,
    val osName: String? = null,
    val arch: String? = null
)
