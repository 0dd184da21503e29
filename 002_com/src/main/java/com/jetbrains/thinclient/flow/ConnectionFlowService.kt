package com.jetbrains.thinclient.flow

import com.jetbrains.thinclient.flow.protocol.ProtocolServices
import com.jetbrains.thinclient.flow.result.ConnectionAccepted
import com.jetbrains.thinclient.flow.result.ConnectionFailure
import com.jetbrains.thinclient.flow.result.VersionMismatch
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.session.ConnectionClosed
import com.jetbrains.thinclient.session.ConnectionResult

/**
 * Decides what a link leads to: taken by the running connection, refused (no host or port), a build mismatch
 * (the link names another `build`), or a closed connection that the caller then keeps going.
 */
object ConnectionFlowService {
  fun connect(arguments: ConnectionFlowArguments): ConnectionResult {
    val link = arguments.linkUrl
    // This is checked first, so a running connection takes any link, even one with no host or port
    // or with another build.
    if (ProtocolServices.getInstance().hasConnection) return ConnectionAccepted(link)
    // URI.port is -1 when the link has no port, so such links are refused here.
    if (link.host == null || link.port <= 0) return ConnectionFailure(link, "no host and port")
    // Takes the first build= pair of the query. Example: "a=1&build=233" gives "233". With no
    // query or no such pair, the build check is skipped, while "build=" alone gives "" and so a
    // mismatch.
    val build = link.query?.split('&')?.firstOrNull { it.startsWith("build=") }?.substringAfter('=')
    if (build != null && build != ProtocolServices.CLIENT_VERSION) return VersionMismatch(ProtocolServices.CLIENT_VERSION, build)
    return ConnectionClosed(arguments.username, link)
  }
}
