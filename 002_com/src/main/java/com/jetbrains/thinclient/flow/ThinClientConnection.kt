package com.jetbrains.thinclient.flow

import com.intellij.platform.split.connection.v.X
import com.intellij.platform.split.connection.v.f
import com.jetbrains.rd.framework.IProtocol
import java.security.cert.X509Certificate

/** The client's connection to a host: its endpoint, the host's product, the protocol and the client's certificate. */
class ThinClientConnection(val endpoint: X, val productInfo: f, val protocol: IProtocol, val certificate: X509Certificate)
