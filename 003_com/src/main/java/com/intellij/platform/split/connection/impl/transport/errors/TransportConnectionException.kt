package com.intellij.platform.split.connection.impl.transport.errors

/** No transport could be connected. */
class TransportConnectionException(message: String) : Exception(message)
