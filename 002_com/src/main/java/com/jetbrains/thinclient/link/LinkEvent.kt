package com.jetbrains.thinclient.link

/** What the link loop is told: connect to a link, or drop the current connection. */
sealed interface LinkEvent
