/*
 * One logger for the package's internal code, under WriteBufferingChannel's category.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(WriteBufferingChannel::class.java)
