// Stand-in for the IDE platform's action system: actions, events, presentations, data keys and shortcuts.
package com.intellij.openapi.actionSystem

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.KeyStroke

class DataKey<T : Any> private constructor(val name: String) {
  @Suppress("UNCHECKED_CAST")
  fun getData(dataContext: DataContext): T? = dataContext.getData(name) as T?

  companion object {
    @JvmStatic
    fun <T : Any> create(name: String): DataKey<T> = DataKey(name)
  }
}

fun interface DataContext {
  fun getData(dataId: String): Any?
}

interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)
}

interface CopyProvider
interface CutProvider
interface PasteProvider
interface DeleteProvider

object PlatformDataKeys {
  @JvmField val DELETE_ELEMENT_PROVIDER = DataKey.create<DeleteProvider>("deleteElementProvider")
  @JvmField val COPY_PROVIDER = DataKey.create<CopyProvider>("copyProvider")
  @JvmField val CUT_PROVIDER = DataKey.create<CutProvider>("cutProvider")
  @JvmField val PASTE_PROVIDER = DataKey.create<PasteProvider>("pasteProvider")
}

object PlatformCoreDataKeys {
  @JvmField val SELECTED_ITEM = DataKey.create<Any>("selectedItem")
  @JvmField val SELECTED_ITEMS = DataKey.create<Array<out Any>>("selectedItems")
}

object CommonDataKeys {
  @JvmField val PROJECT = DataKey.create<com.intellij.openapi.project.Project>(AnActionEvent.PROJECT)
  @JvmField val VIRTUAL_FILE = DataKey.create<VirtualFile>("virtualFile")
  @JvmField val VIRTUAL_FILE_ARRAY = DataKey.create<Array<VirtualFile>>("virtualFileArray")
}

class ShortcutSet(vararg val keyStrokes: KeyStroke)

object CommonShortcuts {
  @JvmField val ESCAPE = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
  @JvmField val ENTER = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))
}

enum class ActionUpdateThread { EDT, BGT }

enum class ActionUiKind { NONE, TOOLBAR, POPUP, MAIN_MENU }

class AnActionResult private constructor(val isPerformed: Boolean) {
  companion object {
    @JvmField val PERFORMED = AnActionResult(true)
    @JvmField val IGNORED = AnActionResult(false)
  }
}

interface ActionButtonComponent {
  fun getPopState(): Int

  companion object {
    const val NORMAL = 0
    const val POPPED = 1
    const val PUSHED = -1
    const val SELECTED = 2
  }
}
