package com.jetbrains.thinclient.sshAgentProxy

/** How long the user's answer holds: for the session, or for this request only. */
enum class ProvideAccessType { AllowForSession, AllowForThisRequest }
