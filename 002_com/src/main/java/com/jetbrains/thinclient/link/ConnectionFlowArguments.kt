/*
 * Holds the user name and link URI for one connection flow.
 */
package com.jetbrains.thinclient.link

import java.net.URI

data class ConnectionFlowArguments(val username: String, val linkUrl: URI)
