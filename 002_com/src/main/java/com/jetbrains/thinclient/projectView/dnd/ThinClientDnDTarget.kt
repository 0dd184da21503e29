/*
 * Accepts files dropped onto a project view node when the drag carries a Java file list. It asks
 * the host to copy or move them, sending the files' client paths and the target node's id. Both
 * update and drop read the files and the target node from the event. The request is launched on
 * the EDT in the pane binding's coroutine scope.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDTarget
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.io.File
import javax.swing.tree.DefaultMutableTreeNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Takes files dropped from outside the IDE onto a node of the pane and has the host copy (or move) them there. */
class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDTarget {
  /**
   * True only when a file list can be read and the pointer rests on a node that has a host id.
   */
  override fun update(event: DnDEvent): Boolean = files(event) != null && targetNode(event)?.id != null

  override fun drop(event: DnDEvent) {
    val files = files(event) ?: return
    val targetId = targetNode(event)?.id ?: return
    // Only an explicit MOVE is sent as a move; any other drop action is sent as a copy.
    val actionType = if (event.action == DnDAction.MOVE) RdDndActionType.Move else RdDndActionType.Copy
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(files.map { it.path }, targetId, actionType), pane)
    }
  }

  private fun files(event: DnDEvent): List<File>? {
    // Files dragged from outside the IDE arrive wrapped in LocalFiles; otherwise the attached
    // object itself may be a Transferable.
    val transferable = (event.attachedObject as? ThinClientDndAttachedObject.LocalFiles)?.filesTransferable
                       ?: event.attachedObject as? Transferable ?: return null
    if (!transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) return null
    // Drops any list entries that are not File objects.
    return (transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>)?.filterIsInstance<File>()
  }

  private fun targetNode(event: DnDEvent): ThinClientProjectViewNode? {
    val point = event.point ?: return null
    val path = pane.tree?.getPathForLocation(point.x, point.y) ?: return null
    return (path.lastPathComponent as? DefaultMutableTreeNode)?.userObject as? ThinClientProjectViewNode
  }
}
