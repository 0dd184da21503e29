// Stand-in for the rd platform's state of a forwarded port's server socket.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

enum class ServerSocketPortState { NOT_LISTENING, LISTENING, FAILED }
