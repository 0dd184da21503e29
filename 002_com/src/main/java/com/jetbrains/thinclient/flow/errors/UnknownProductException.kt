package com.jetbrains.thinclient.flow.errors

import com.intellij.platform.split.connection.v.f

/** The client has no product descriptor for the host's product. */
class UnknownProductException(productInfo: f) : Exception("Unknown product ${productInfo.D()}")
