package com.intellij.platform.split.connection.network.turn.data

/** A TURN channel is being bound until the server confirms it, then active. */
enum class ChannelState { BINDING, ACTIVE }
