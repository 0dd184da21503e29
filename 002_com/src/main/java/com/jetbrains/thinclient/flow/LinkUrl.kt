package com.jetbrains.thinclient.flow

import java.net.URI

/** The session is to be connected to the host of this link. */
data class LinkUrl(val url: URI) : SessionState
