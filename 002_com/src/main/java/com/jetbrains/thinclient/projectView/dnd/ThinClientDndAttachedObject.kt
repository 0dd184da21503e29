package com.jetbrains.thinclient.projectView.dnd

import java.awt.datatransfer.Transferable

/** What is dragged: nodes of a pane, or files from outside the IDE. */
sealed class ThinClientDndAttachedObject {
  /**
   * A drag of Project View nodes, carried as a name and host node ids.
   */
  class ProjectViewItems(val name: String, val ids: List<Int>) : ThinClientDndAttachedObject()

  /**
   * The transferable may be null, so a reader checks it before asking for data.
   */
  class LocalFiles(val filesTransferable: Transferable?) : ThinClientDndAttachedObject()
}
