package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

// Creates a new PayloadSerializer on every call.
internal object SerializerSupplier : () -> KSerializer<Any> {
    override fun invoke(): KSerializer<Any> {
        // Unchecked cast; a PayloadSerializer given a non-matching value fails only at runtime.
        return PayloadSerializer() as KSerializer<Any>
    }
}
