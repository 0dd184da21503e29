package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

/** Serializes the connection payload, a [ConnectionInfo]. */
internal class PayloadSerializer : KSerializer<ConnectionInfo> by ConnectionInfo.serializer()
