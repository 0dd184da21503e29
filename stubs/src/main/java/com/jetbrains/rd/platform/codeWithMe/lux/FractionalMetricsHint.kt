// Stand-in for the rd platform's receiver form of the fractional-metrics hint conversion.
package com.jetbrains.rd.platform.codeWithMe.lux

fun Boolean.fractionalMetricsAwtHint(): Any = fractionalMetricsAwtHint(this)
