package com.jetbrains.codeWithMe.model

/** The user at one end of a connection, as the peers tell each other when they connect. */
data class PeerUserInfo(val userName: String, val displayName: String?)
