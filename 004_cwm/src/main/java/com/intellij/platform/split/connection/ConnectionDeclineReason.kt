package com.intellij.platform.split.connection

/** Why the host refused a guest's connection. */
enum class ConnectionDeclineReason { UserDeclined, GuestLimitReached, OtherControllerLaunched, HostExit }
