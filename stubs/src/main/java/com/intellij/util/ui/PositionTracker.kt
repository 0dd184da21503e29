// Stand-in for the IDE platform's position tracker: where a balloon or popup points to.
package com.intellij.util.ui

import com.intellij.ui.awt.RelativePoint
import java.awt.Component

abstract class PositionTracker<T>(val component: Component?) {
  abstract fun recalculateLocation(subject: T): RelativePoint?

  /** A tracker of a fixed point. */
  class Static<T>(private val point: RelativePoint?) : PositionTracker<T>(point?.component) {
    override fun recalculateLocation(subject: T): RelativePoint? = point
  }
}
