package com.jetbrains.thinclient.flow

/** A state of the client's session, as the state handler sees it. */
interface SessionState
