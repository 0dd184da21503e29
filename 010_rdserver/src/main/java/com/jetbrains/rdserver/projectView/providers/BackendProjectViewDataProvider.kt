/*
 * Publishes the project-view selection of a client session to the action system on the backend.
 * dataSnapshot reads the session and the selection from the snapshot, resolves the selected nodes,
 * and fills the sink with an IDE view, clipboard and delete providers, and lazily computed
 * selection data. The providers are only created when the client has file write access; otherwise
 * their keys get null. Most values come from the file system items behind the selected nodes,
 * which the local psiItems helper recomputes on each call.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.module.UnloadedModuleDescription
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.configuration.actions.ModuleDeleteProvider
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

class BackendProjectViewDataProvider : BackendActionDataProvider {
  override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    // If either the session or the selection is absent, nothing at all is put into the sink.
    val projectSession: ClientProjectSession = snapshot[BackendDataKeys.PROJECT_SESSION] ?: return
    val projectTreeSelection: BackendProjectViewSelection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] ?: return
    // Nodes that are not ProjectViewNode are dropped, and an empty result becomes null, so every
    // later key reads null rather than an empty array.
    val selectedNodes: List<ProjectViewNode<*>>? = projectTreeSelection.getNodes(projectSession)
      .filterIsInstance<ProjectViewNode<*>>()
      .takeIf { it.isNotEmpty() }

    // File system items behind the selected nodes, or null when there are none
    fun psiItems(): List<PsiFileSystemItem>? =
      selectedNodes?.mapNotNull { findPsiFileSystemItem(it) }?.takeIf { it.isNotEmpty() }

    // Registering providers + permissions checking

    val delegator = object : CopyPasteDelegator(projectSession.project, JPanel()) {
      // Copy, cut and paste act on what this returns: an empty array when no selected node maps to
      // a file system item.
      override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> {
        val list = psiItems() ?: return arrayOf()

        return list.toTypedArray()
      }
    }

    sink[LangDataKeys.IDE_VIEW] = BackendIdeView { psiItems() }
    sink[PlatformDataKeys.COPY_PROVIDER] = withCheckingPermissions(projectSession) { delegator.copyProvider }
    sink[PlatformDataKeys.CUT_PROVIDER] = withCheckingPermissions(projectSession) { delegator.cutProvider }
    sink[PlatformDataKeys.PASTE_PROVIDER] = withCheckingPermissions(projectSession) { delegator.pasteProvider }
    // Deletion goes to ModuleDeleteProvider when the selection yields any module context, or a
    // directory that is the content root of an unloaded module; otherwise it goes to the backend
    // provider.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = withCheckingPermissions(projectSession) {
      val selectedElements = (psiItems() ?: listOf())
      val contexts = moduleContexts(projectSession.project, selectedElements.toTypedArray())
      val unloaded = getUnloadedModules(projectSession.project, selectedElements)
      if (contexts.isEmpty() && unloaded.isEmpty()) BackendProjectViewDeleteElementProvider
      else ModuleDeleteProvider.getInstance()
    }

    // Data extracting

    val singleSelectedValue: ProjectViewNode<*>? = selectedNodes?.singleOrNull()
    // Set only for exactly one selected node: with two selected nodes this key gets null, while
    // SELECTED_ITEMS holds both.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = singleSelectedValue
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes?.toTypedArray()
    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) {
      selectedNodes?.toTypedArray()
    }
    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) {
      psiItems()?.map { it.virtualFile }?.toTypedArray()
    }
    sink.lazy(CommonDataKeys.VIRTUAL_FILE) {
      psiItems()?.firstOrNull()?.virtualFile
    }
    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) {
      selectedNodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray()
    }
    sink.lazy(LangDataKeys.PSI_ELEMENT) {
      selectedNodes?.firstNotNullOfOrNull { it.value as? PsiElement }
    }
    // A selected directory wins; with only files selected, the directory containing the first file
    // that has one is used.
    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      psiItems()?.filterIsInstance<PsiDirectory>()?.firstOrNull()
        ?: psiItems()?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
    }
    // Items without a module are skipped, so files from one module mixed with files that have no
    // module still give that module, while files from two modules give null.
    sink.lazy(PlatformCoreDataKeys.MODULE) {
      psiItems()?.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }?.distinct()?.singleOrNull()
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      selectedNodes?.singleOrNull()?.let { moduleContext(projectSession.project, it.value) }
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      // Nodes with a null value are skipped; with no selection the contexts are computed from an
      // empty array.
      moduleContexts(projectSession.project, selectedNodes?.mapNotNull { it.value }?.toTypedArray() ?: arrayOf()).toTypedArray()
    }
    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      selectedNodes?.mapNotNull { it.value as? ModuleGroup }?.toTypedArray()
    }
  }

  /**
   * The permission check runs when the snapshot is built, and getter runs then too, never later.
   */
  private fun <T> withCheckingPermissions(projectSession: ClientProjectSession, getter: () -> T): T? {
    if (!ClientPermissionManager.getInstance(projectSession).hasFileWriteAccess()) return null
    return getter()
  }

  /**
   * Tries the node's value as a file system item, then the containing file of a PSI element, then
   * a lookup by the node's virtual file; other node types and nodes without a file give null.
   */
  private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
    when (val obj = node.value) {
      is PsiFileSystemItem -> return obj
      is PsiElement -> return obj.containingFile
      else -> {}
    }

    when (node) {
      is ProjectViewNode<*> -> {
        val file = node.virtualFile ?: return null
        return PsiUtilCore.findFileSystemItem(node.project, file)
      }
      else -> return null
    }
  }

  /**
   * Only directories are considered, and each must be the content root of an unloaded module that
   * has a description.
   */
  private fun getUnloadedModules(
    project: Project,
    psiItems: List<PsiFileSystemItem>,
  ): List<UnloadedModuleDescription> =
    psiItems
      .filterIsInstance<PsiDirectory>()
      .mapNotNull { ProjectRootsUtil.findUnloadedModuleByContentRoot(it.virtualFile, project) }
      .mapNotNull { ModuleManager.getInstance(project).getUnloadedModuleDescription(it) }
}
