package com.jetbrains.thinclient.flow.errors

/** The host refused to resume the session; retrying on the same endpoint is useless. */
class ReconnectRejectedException(message: String) : Exception(message)
