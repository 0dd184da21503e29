// Stand-in for the IDE platform's action system: actions, events, presentations, data keys and shortcuts.
package com.intellij.openapi.actionSystem

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.KeyStroke

class DataKey<T : Any> private constructor(val name: String) {
  companion object {
    @JvmStatic
    fun <T : Any> create(name: String): DataKey<T> = DataKey(name)
  }
}

interface DataContext {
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
  @JvmField val VIRTUAL_FILE = DataKey.create<VirtualFile>("virtualFile")
  @JvmField val VIRTUAL_FILE_ARRAY = DataKey.create<Array<VirtualFile>>("virtualFileArray")
}

class ShortcutSet(vararg val keyStrokes: KeyStroke)

object CommonShortcuts {
  @JvmField val ESCAPE = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
  @JvmField val ENTER = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))
}

enum class ActionUpdateThread { EDT, BGT }

enum class ActionUiKind { TOOLBAR, POPUP, MAIN_MENU }

class Presentation {
  private val changes = PropertyChangeSupport(this)
  private val clientProperties = HashMap<Key<*>, Any?>()

  var text: String? = null
    set(value) { val old = field; field = value; changes.firePropertyChange("text", old, value) }
  var icon: Icon? = null
    set(value) { val old = field; field = value; changes.firePropertyChange("icon", old, value) }
  var isEnabled: Boolean = true

  @Suppress("UNCHECKED_CAST")
  fun <T> getClientProperty(key: Key<T>): T? = clientProperties[key] as T?

  fun <T> putClientProperty(key: Key<T>, value: T?) {
    val old = clientProperties.put(key, value)
    changes.firePropertyChange(key.toString(), old, value)
  }

  fun addPropertyChangeListener(listener: PropertyChangeListener) = changes.addPropertyChangeListener(listener)
}

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation, val place: String, val uiKind: ActionUiKind,
                    val inputEvent: InputEvent?) {
  val actionManager: ActionManager get() = ActionManager.getInstance()

  companion object {
    @JvmStatic
    fun createEvent(dataContext: DataContext, presentation: Presentation?, place: String, uiKind: ActionUiKind,
                    event: InputEvent?): AnActionEvent = AnActionEvent(dataContext, presentation ?: Presentation(), place, uiKind, event)
  }
}

abstract class AnAction {
  abstract fun actionPerformed(e: AnActionEvent)
  open fun update(e: AnActionEvent) {}
  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /** Runs this action when one of the shortcut's keys is pressed in [component]. */
  fun registerCustomShortcutSet(shortcutSet: ShortcutSet, component: JComponent?) {
    component ?: return
    for (keyStroke in shortcutSet.keyStrokes) {
      val name = "${javaClass.name}@${System.identityHashCode(this)}"
      component.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, name)
      component.actionMap.put(name, object : javax.swing.AbstractAction() {
        override fun actionPerformed(event: java.awt.event.ActionEvent) {
          val e = AnActionEvent(com.intellij.ide.DataManager.getInstance().getDataContext(component), Presentation(), "", ActionUiKind.POPUP, null)
          update(e)
          if (e.presentation.isEnabled) actionPerformed(e)
        }
      })
    }
  }
}

abstract class ActionGroup : AnAction() {
  abstract fun getChildren(e: AnActionEvent?): Array<AnAction>
  override fun actionPerformed(e: AnActionEvent) {}
}

class AnActionResult private constructor(val isPerformed: Boolean) {
  companion object {
    @JvmField val PERFORMED = AnActionResult(true)
    @JvmField val IGNORED = AnActionResult(false)
  }
}

open class ActionManager {
  companion object {
    private val instance = com.intellij.openapi.actionSystem.ex.ActionManagerEx()

    @JvmStatic
    fun getInstance(): ActionManager = instance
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
