package com.intellij.platform.split.connection.controlCenterTab

/** A connection tab shown on one side of the connection. */
interface ConnectionConfigInternalWidgetCustomizationSingleSide
