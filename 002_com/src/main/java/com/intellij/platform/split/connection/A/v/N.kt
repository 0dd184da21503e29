package com.intellij.platform.split.connection.A.v

/** How wire statistics are gathered. */
enum class N { Off, Total, PerEntity }
