/*
 * Presents a tree of project nodes taken from the binding's model and sends user actions back to
 * that binding. ThinClientTreeModel supplies the data, and AsyncTreeModel wraps it for the JTree
 * that createComponent builds once and reuses. Selection requests go through a tree visitor keyed
 * by node id, and fall back to the select-in target when a file is given. Refresh requests run
 * inside the model's runOrInvokeLater and walk the async model before refreshing paths. Tree name,
 * popup place, registry key and log text come from decryptString, which reads a string table built
 * when the companion object is first loaded.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.getApplication
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Implementation of [com.intellij.ide.projectView.impl.AbstractProjectViewPane]
 * displaying the pane described by [binding] on the frontend.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project),
                                                                               AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  /**
   * Source model that holds the nodes; refreshes and invalidation go to it directly, while the
   * tree reads it through the async wrapper below.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as the wrapper's parent disposable, so the wrapper's lifetime is tied to
   * this pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

  /**
   * Scroll pane around the tree, created on the first createComponent call and reused afterwards.
   */
  private var myPanel: JComponent? = null

  /**
   * Public handle to the same instance as myTreeModel, not a copy.
   */
  val model = myTreeModel
  /**
   * One instance serves createSelectInTarget and the file fallback in selectCB.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Holds the tree from the end of createComponent until dispose resets it to null, so observers
   * can follow when a tree exists.
   */
  val treeProperty = Property<JTree?>(null)

  override fun getId(): String = binding.model.id
  override fun getWeight(): Int = binding.model.weight
  override fun getTitle(): String = binding.model.name
  /**
   * Uses the project tool window icon in two cases: the model has no icon, or the icon model
   * cannot be turned into an Icon.
   */
  override fun getIcon(): Icon {
    val iconModel = binding.model.icon
    if (iconModel == null) {
      return AllIcons.Toolwindows.ToolWindowProject
    }
    return iconModel.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * Every one of these support queries answers false, so the pane claims none of these view
   * options.
   */
  override fun supportsManualOrder() = false
  override fun supportsAbbreviatePackageNames() = false
  override fun supportsCompactDirectories() = false
  override fun supportsFlattenModules() = false
  override fun supportsHideEmptyMiddlePackages() = false
  override fun supportsShowExcludedFiles() = false
  override fun supportsShowLibraryContents() = false
  override fun supportsShowModules() = false
  override fun supportsFoldersAlwaysOnTop() = false
  override fun supportsSortByType() = false
  override fun supportsSortByTime() = false

  override fun createComponent(): JComponent {
    // The tree is built only once; later calls skip straight to the panel handling below.
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The name is the pane id followed by a fixed suffix from the string table.
      myTree.name = id + decryptString(1394384041, -1394400924, 64732352707232L.toInt())
      // With the root hidden and root handles shown, the root's children appear as top-level rows
      // that have expand handles.
      myTree.isRootVisible = false
      myTree.showsRootHandles = true

      TreeUtil.installActions(myTree)

      ToolTipManager.sharedInstance().registerComponent(myTree)
      val tree = myTree
      // Returns true, marking the double click as handled, only when the click lands on a row;
      // clicks on empty space return false.
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          return tree.getPathForLocation(event.x, event.y) != null
        }
      }.installOn(myTree)

      // Both calls use the tree, so they must run after myTree is assigned.
      initTreeHandlers()
      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

      // Published only after setup, so listeners of treeProperty receive a fully configured tree.
      treeProperty.set(myTree)

      myTree.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          // Pressing the mouse moves focus to the tree, so the Escape and Enter shortcuts
          // registered on it can fire.
          e.component.requestFocusInWindow()
        }
      })
      myTree.addTreeSelectionListener(RestoreSelectionListener())

      // The tree local holds the same object as myTree; the popup place string comes from the
      // string table.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                                    decryptString(1394384046, -1394392059, 64732352707232L.toInt()))
    }
    // On the first call the scroll pane is created; on later calls the existing panel only has its
    // UI refreshed.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }

    return myPanel!!
  }

  /**
   * Clears treeProperty before the base disposal so observers drop the tree first.
   */
  override fun dispose() {
    this.treeProperty.set(null)

    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape is enabled only while cutMarker has entries; it clears them and invalidates the model
    // through updateFromRoot.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    // Enter is enabled only when the event yields at least one navigatable id, and it navigates to
    // them with focus requested.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        binding.navigate(getNavigatableIDs(e), requestFocus = true)
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = getNavigatableIDs(e).any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)


    // The one ThinClientCopyPasteProvider object answers delete, copy, cut and paste.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = getSelectedNodes()
    val selectedVFiles = getSelectedVirtualFiles()

    // singleOrNull gives a value only for exactly one selected node; zero or several give null.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedVFiles.singleOrNull()
    // An empty file array is published as null instead.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVFiles.ifEmpty { null }

    // Always reports that it can open in the right split, and delegates to binding.navigate with
    // openInRightSplit set, always returning true.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), requestFocus = true, openInRightSplit = true)
        return true
      }
    }
  }

  /**
   * Three checks must all pass before drag and drop is wired: a non-headless application, the
   * model's dndEnabled flag and a registry flag; any failure returns with nothing registered.
   */
  protected fun enableDnD() {
    if (getApplication().isHeadlessEnvironment) return

    val dndEnabled = binding.model.dndEnabled
    if (!dndEnabled) return

    val experimentEnable = Registry.`is`(decryptString(-1833267865, 1833249745, 34559140129635L.toInt()))
    if (!experimentEnable) return

    myTree.dragEnabled = true

    // Source and target each get this pane and are registered on the same tree.
    val target: ThinClientDnDTarget = ThinClientDnDTarget(this)
    val source: ThinClientDnDSource = ThinClientDnDSource(this)

    val dndManager = DnDManager.getInstance()
    dndManager.registerSource(source, myTree)
    dndManager.registerTarget(target, myTree)
  }

  override fun createSelectInTarget() = selectInTarget
  /**
   * The restoreExpandedPaths argument is ignored.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

  /**
   * Tell model to recompute its root element and handle all updates to each part of an element
   */
  fun updateFromRoot(): ActionCallback {
    // Rejected before the component exists; otherwise the model is invalidated and DONE is
    // returned at once, without waiting for the reload.
    if (myTree == null) return ActionCallback.REJECTED
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Collects every path the walk reaches, with loading disabled so only nodes already loaded are
   * visited, then refreshes them with structure false.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    myTreeModel.runOrInvokeLater {
      val pathList = ArrayList<TreePath>()
      myAsyncTreeModel
        .accept(
          TreeVisitor { path ->
            pathList += path
            TreeVisitor.Action.CONTINUE
          },
          false
        )
        .onSuccess {
          myTreeModel.refresh(pathList, false)
        }
    }
  }

  /**
   * The visitor chooses one path; when the walk finds none (null), nothing is refreshed.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel
        .accept(visitor, allowLoading)
        .onSuccess { path ->
          if (path != null) {
            myTreeModel.refresh(listOf(path), structure)
          }
        }
    }
  }

  /**
   * Select an item for given [element]
   * @param element item of [ThinClientProjectViewNode]
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * A ThinClientProjectViewNode with an id is selected by id; any other element, or a node whose
   * id is null, yields Promises.cancelledPromise(). On error, a non-null file is tried through
   * selectInTarget, which settles the callback; without a file the callback is rejected.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()

    ((element as? ThinClientProjectViewNode)
       ?.let { it.id?.let { id -> select(id, requestFocus) } }
     ?: Promises.cancelledPromise())
      .onSuccess { callback.setDone() }
      .onError {
        if (file != null) {
          selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess { callback.setDone() }
            .onError { callback.setRejected() }
        }
        else {
          callback.setRejected()
        }
      }

    return callback
  }

  /**
   * Builds a visitor that looks for this id in the binding's model; the debug text is built only
   * when debug logging is on.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)

    LOG.debug {
      decryptString(-260940018, -260959582, 42099530381590L.toInt()) + id +
      decryptString(-260940017, -260949619, 42099530381590L.toInt()) + requestFocus
    }
    return select(visitor, requestFocus)
  }

  /**
   * promiseMakeVisible expands the tree toward the visitor's match; a null path selects nothing
   * and the promise still succeeds. Focus is requested only after a path is selected.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    return TreeUtil.promiseMakeVisible(tree, visitor)
      .onSuccess { path ->
        if (path == null) return@onSuccess
        TreeUtil.selectPath(tree, path)

        if (requestFocus) {
          tree.requestFocus()
        }
      }
  }

  /**
   * Keeps only selected items that are AbstractTreeNode instances.
   */
  private fun getSelectedNodes(): Array<out AbstractTreeNode<*>> {
    return super.getSelectedNodes(AbstractTreeNode::class.java)
      .toTypedArray()
  }

  /**
   * Skips nodes that are not ThinClientProjectViewNode and nodes whose virtualFile is null.
   */
  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    return getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }

  /**
   * Shared string table of 25 slots plus a parallel cache of finished strings.
   */
  private companion object {
    // Packed string table, unpacked once per class load
    private val stringTable: Array<String?>
    private val stringCache: Array<String?>

    /**
     * Cuts each blob into segments whose length is given by the character after the previous
     * segment; each character is XORed with the blob key and a mask that repeats every seven
     * positions. The first blob starts with length 7 and key 18, the second with length 4 and key
     * 75, and lastBlob stops the loop after the second blob.
     */
    init {
      val table = arrayOfNulls<String>(25)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var segmentLength = 7
      var position = -1
      var segmentKey = 18
      var lastBlob = false
      while (true) {
        position++
        val chars = packed.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (segmentKey xor segmentMask(j))).toChar()
        }
        table[count++] = String(chars).intern()
        position += segmentLength
        if (position < packedLength) {
          segmentLength = packed[position].code
          continue
        }
        if (lastBlob) break
        packed = ""
        packedLength = packed.length
        segmentLength = 4
        position = -1
        segmentKey = 75
        lastBlob = true
      }
      stringTable = table
      stringCache = arrayOfNulls(25)
    }

    /**
     * Selects the mask by position modulo 7, so positions 0 and 7 share a value.
     */
    private fun segmentMask(index: Int): Int = when (index % 7) {
      0 -> 122
      1 -> 86
      2 -> 79
      3 -> 10
      4 -> 90
      5 -> 20
      else -> 29
    }

    /**
     * Maps a byte from 0 to 254 to an offset; any other value maps to 255.
     */
    private fun keyOffset(value: Int): Int = when (value) {
      0 -> 8; 1 -> 33; 2 -> 117; 3 -> 44; 4 -> 31; 5 -> 99; 6 -> 200; 7 -> 58; 8 -> 250; 9 -> 48
      10 -> 18; 11 -> 43; 12 -> 245; 13 -> 30; 14 -> 189; 15 -> 184; 16 -> 67; 17 -> 129; 18 -> 177; 19 -> 97
      20 -> 77; 21 -> 73; 22 -> 87; 23 -> 121; 24 -> 137; 25 -> 74; 26 -> 24; 27 -> 1; 28 -> 213; 29 -> 104
      30 -> 219; 31 -> 16; 32 -> 202; 33 -> 153; 34 -> 59; 35 -> 246; 36 -> 60; 37 -> 38; 38 -> 185; 39 -> 195
      40 -> 22; 41 -> 146; 42 -> 159; 43 -> 222; 44 -> 139; 45 -> 42; 46 -> 45; 47 -> 226; 48 -> 84; 49 -> 147
      50 -> 204; 51 -> 2; 52 -> 118; 53 -> 75; 54 -> 81; 55 -> 82; 56 -> 90; 57 -> 247; 58 -> 181; 59 -> 141
      60 -> 136; 61 -> 51; 62 -> 119; 63 -> 167; 64 -> 36; 65 -> 83; 66 -> 102; 67 -> 176; 68 -> 52; 69 -> 239
      70 -> 132; 71 -> 232; 72 -> 224; 73 -> 55; 74 -> 19; 75 -> 46; 76 -> 68; 77 -> 17; 78 -> 221; 79 -> 236
      80 -> 126; 81 -> 89; 82 -> 103; 83 -> 7; 84 -> 157; 85 -> 66; 86 -> 166; 87 -> 6; 88 -> 57; 89 -> 168
      90 -> 248; 91 -> 215; 92 -> 172; 93 -> 229; 94 -> 62; 95 -> 230; 96 -> 29; 97 -> 175; 98 -> 140; 99 -> 187
      100 -> 28; 101 -> 53; 102 -> 214; 103 -> 142; 104 -> 201; 105 -> 78; 106 -> 148; 107 -> 218; 108 -> 165; 109 -> 253
      110 -> 120; 111 -> 27; 112 -> 85; 113 -> 49; 114 -> 243; 115 -> 183; 116 -> 241; 117 -> 216; 118 -> 3; 119 -> 94
      120 -> 72; 121 -> 182; 122 -> 151; 123 -> 161; 124 -> 169; 125 -> 14; 126 -> 197; 127 -> 174; 128 -> 225; 129 -> 192
      130 -> 113; 131 -> 109; 132 -> 208; 133 -> 21; 134 -> 54; 135 -> 93; 136 -> 220; 137 -> 128; 138 -> 32; 139 -> 37
      140 -> 188; 141 -> 235; 142 -> 106; 143 -> 71; 144 -> 76; 145 -> 0; 146 -> 207; 147 -> 156; 148 -> 134; 149 -> 115
      150 -> 227; 151 -> 11; 152 -> 4; 153 -> 47; 154 -> 163; 155 -> 101; 156 -> 193; 157 -> 39; 158 -> 154; 159 -> 91
      160 -> 124; 161 -> 5; 162 -> 133; 163 -> 122; 164 -> 23; 165 -> 191; 166 -> 138; 167 -> 110; 168 -> 108; 169 -> 170
      170 -> 63; 171 -> 194; 172 -> 61; 173 -> 143; 174 -> 211; 175 -> 249; 176 -> 160; 177 -> 190; 178 -> 116; 179 -> 98
      180 -> 100; 181 -> 145; 182 -> 35; 183 -> 240; 184 -> 150; 185 -> 70; 186 -> 209; 187 -> 233; 188 -> 234; 189 -> 15
      190 -> 231; 191 -> 131; 192 -> 95; 193 -> 164; 194 -> 173; 195 -> 244; 196 -> 107; 197 -> 114; 198 -> 12; 199 -> 158
      200 -> 65; 201 -> 64; 202 -> 171; 203 -> 123; 204 -> 149; 205 -> 50; 206 -> 180; 207 -> 135; 208 -> 162; 209 -> 111
      210 -> 206; 211 -> 34; 212 -> 178; 213 -> 242; 214 -> 10; 215 -> 9; 216 -> 79; 217 -> 105; 218 -> 210; 219 -> 251
      220 -> 92; 221 -> 198; 222 -> 41; 223 -> 237; 224 -> 56; 225 -> 238; 226 -> 254; 227 -> 196; 228 -> 125; 229 -> 155
      230 -> 20; 231 -> 88; 232 -> 203; 233 -> 217; 234 -> 223; 235 -> 13; 236 -> 96; 237 -> 127; 238 -> 69; 239 -> 179
      240 -> 144; 241 -> 80; 242 -> 199; 243 -> 130; 244 -> 212; 245 -> 186; 246 -> 112; 247 -> 26; 248 -> 205; 249 -> 252
      250 -> 25; 251 -> 152; 252 -> 228; 253 -> 40; 254 -> 86
      else -> 255
    }

    /**
     * The slot is the low 16 bits of index xor mask xor a constant, and it must fall below 25.
     * Each slot is worked out once and then served from the cache.
     */
    fun decryptString(index: Int, key: Int, mask: Int): String {
      val slot = (index xor mask xor 0xffffe60a.toInt()) and 0xffff
      if (stringCache[slot] == null) {
        // The !! throws if the table slot was never filled.
        val chars = stringTable[slot]!!.toCharArray()
        // The low byte of the first stored character selects the offset that both running keys
        // subtract.
        val offset = keyOffset(chars[0].code and 0xff)
        val mixed = key xor mask
        // Subtracting can go negative and is wrapped into 0 to 255; for example a low byte of 10
        // with offset 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character its key is rotated right
        // by three bits within a byte and XORed with the result, so a key of 1 becomes 32 before
        // that XOR.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The interned result is stored so later calls with the same slot return it directly.
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }
}
