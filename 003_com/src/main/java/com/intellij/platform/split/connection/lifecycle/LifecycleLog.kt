/*
 * Holds the logger shared by the lifecycle package, named after TransportRegistry.
 */
package com.intellij.platform.split.connection.lifecycle

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<TransportRegistry>()
