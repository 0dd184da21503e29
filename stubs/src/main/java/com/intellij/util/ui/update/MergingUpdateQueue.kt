// Stand-in for the IDE platform's merging update queue: updates queued within the time span run once, on the EDT.
package com.intellij.util.ui.update

import com.intellij.openapi.Disposable
import com.intellij.openapi.Disposer
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.Timer

abstract class Update(val identity: Any) : Runnable {
  open fun canEat(update: Update): Boolean = false
}

/**
 * isActive and modalityStateComponent are ignored, so queued updates always run once the timer
 * fires; the platform's queue holds them while inactive until it is activated.
 */
class MergingUpdateQueue(val name: String, mergingTimeSpan: Int, isActive: Boolean, modalityStateComponent: JComponent?,
                         parent: Disposable? = null) : Disposable {
  private val pending = LinkedHashMap<Any, Update>()
  private val timer = Timer(mergingTimeSpan) { flush() }.apply { isRepeats = false }

  var mergingTimeSpan: Int = mergingTimeSpan
    set(value) {
      field = value
      timer.initialDelay = value
    }

  init {
    if (parent != null) Disposer.register(parent, this)
  }

  fun queue(update: Update) {
    synchronized(pending) {
      if (pending.values.any { it.canEat(update) }) return
      pending.values.removeIf { update.canEat(it) }
      pending[update.identity] = update
    }
    timer.restart()
  }

  fun flush() {
    val updates = synchronized(pending) { pending.values.toList().also { pending.clear() } }
    updates.forEach { it.run() }
  }

  override fun dispose() {
    timer.stop()
    synchronized(pending) { pending.clear() }
  }

  companion object {
    @JvmField val ANY_COMPONENT: JComponent = JPanel()
  }
}
