// Stand-in for the IDE platform's drag and drop: sources and targets registered on components through Swing's DnD.
package com.intellij.ide.dnd

import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.dnd.DnDConstants
import java.awt.dnd.DragGestureEvent
import java.awt.dnd.DragSource
import java.awt.dnd.DragSourceAdapter
import java.awt.dnd.DragSourceDropEvent
import java.awt.dnd.DropTarget
import java.awt.dnd.DropTargetAdapter
import java.awt.dnd.DropTargetDropEvent
import javax.swing.JComponent

/**
 * Drags and drops go straight through AWT gesture recognizers and drop targets. A target's update
 * is asked only once, when the drop happens, rather than repeatedly while dragging over it as in
 * the platform, and a true result accepts the drop.
 */
enum class DnDAction(val actionId: Int) { COPY(DnDConstants.ACTION_COPY), MOVE(DnDConstants.ACTION_MOVE) }

class DnDDragStartBean(val attachedObject: Any, val point: Point? = null)

class DnDEvent(val attachedObject: Any?, val action: DnDAction?, val point: Point?)

interface DnDSource {
  fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean
  fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean?
  fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {}
}

interface DnDTarget {
  fun update(event: DnDEvent): Boolean
  fun drop(event: DnDEvent)
}

class DnDManager {
  private class AttachedTransferable(val attached: Any) : Transferable {
    override fun getTransferDataFlavors(): Array<DataFlavor> = arrayOf(FLAVOR)
    override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor == FLAVOR
    override fun getTransferData(flavor: DataFlavor): Any = attached
  }

  fun registerSource(source: DnDSource, component: JComponent) {
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_COPY_OR_MOVE) { gesture: DragGestureEvent ->
      val action = if (gesture.dragAction == DnDConstants.ACTION_MOVE) DnDAction.MOVE else DnDAction.COPY
      if (!source.canStartDragging(action, gesture.dragOrigin)) return@createDefaultDragGestureRecognizer
      val bean = source.startDragging(action, gesture.dragOrigin) ?: return@createDefaultDragGestureRecognizer
      gesture.startDrag(null, AttachedTransferable(bean.attachedObject), object : DragSourceAdapter() {
        override fun dragDropEnd(dsde: DragSourceDropEvent) {
          source.dragDropEnd(DnDEvent(bean.attachedObject, action, dsde.location), dsde)
        }
      })
    }
  }

  fun registerTarget(target: DnDTarget, component: JComponent) {
    component.dropTarget = DropTarget(component, object : DropTargetAdapter() {
      override fun drop(dtde: DropTargetDropEvent) {
        val attached = if (dtde.isDataFlavorSupported(FLAVOR)) dtde.transferable.getTransferData(FLAVOR) else dtde.transferable
        val event = DnDEvent(attached, if (dtde.dropAction == DnDConstants.ACTION_MOVE) DnDAction.MOVE else DnDAction.COPY, dtde.location)
        if (target.update(event)) {
          dtde.acceptDrop(dtde.dropAction)
          target.drop(event)
          dtde.dropComplete(true)
        }
        else dtde.rejectDrop()
      }
    })
  }

  companion object {
    private val FLAVOR = DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object", "attached object")
    private val instance = DnDManager()

    @JvmStatic
    fun getInstance(): DnDManager = instance
  }
}
