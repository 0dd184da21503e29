package com.jetbrains.thinclient.sshAgentProxy

/** Which agent answers the host: the user's running agent, or an agent of the client's own holding one key. */
enum class ForwardingType { LocalAgent, SpecifiedKey }
