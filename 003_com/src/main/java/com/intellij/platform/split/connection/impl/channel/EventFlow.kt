package com.intellij.platform.split.connection.impl.channel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow

/** A named flow of events. */
internal class EventFlow<T>(val name: String, val flow: MutableSharedFlow<T>)

/** A named channel. */
internal class ChannelWrapper<T>(val name: String, val channel: Channel<T>)
