package com.jetbrains.codeWithMe.model

data class RdUserId(val clientIdValue: String)

/** A user of a session: the name shown and the colour bucket of the user's marks. */
data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int)
