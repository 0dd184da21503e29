/*
 * Holds a port number, and as a data class its equality and hashing follow that number.
 */
package com.jetbrains.rdserver.port

data class ServerPortImpl(override val portNumber: Int) : ServerPort
