package com.intellij.platform.split.connection.v.O

/** The connection failed for good; nothing retries it. */
class O(message: String) : Exception(message)

/** The connection attempt failed and may be retried. */
class A(message: String) : Exception(message)

/** The host rejected the session. */
class v(message: String) : Exception(message)
