// Stand-in for the rd framework's task: a result property set once.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.reactive.Property

class RdTask<T> {
  val result = Property<RdTaskResult<T>?>(null)

  fun set(value: T) {
    result.value = RdTaskResult.Success(value)
  }

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
  }
}
