// Stand-in for the rd framework's logger factory: hands out the logger of a category.
package com.jetbrains.rd.util

interface ILoggerFactory {
  fun getLogger(category: String): ILogger
}
