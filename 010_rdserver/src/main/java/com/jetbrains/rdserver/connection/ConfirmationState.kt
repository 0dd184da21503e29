package com.jetbrains.rdserver.connection

/** The host's answer to a client that asks to join. */
enum class ConfirmationState { USER_DECLINED, LIMIT_REACHED, ACCEPTED, PW_REQUIRED }
