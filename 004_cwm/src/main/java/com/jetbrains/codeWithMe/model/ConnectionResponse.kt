package com.jetbrains.codeWithMe.model

/** A peer's answer to a connection request; the guest's listener takes no part of it. */
class ConnectionResponse
