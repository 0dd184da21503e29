// Stand-in for the rd platform's connection state kinds.
package com.jetbrains.rd.platform.codeWithMe.comms.state

enum class ConnectionStateKind { NotConnected, Connecting, Connected, Declined, Faulted, Closed, Terminated }
