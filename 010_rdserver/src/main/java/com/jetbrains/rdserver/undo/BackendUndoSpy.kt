/*
 * Mirrors this project's undo-manager events to every remote client's patch engine as command
 * items. commandStarted opens an accumulating session per remote client and pushes a start
 * descriptor. undoableActionAdded pushes action updates only into sessions that are already open.
 * commandFinished pushes a group update and a finish item, then closes each session under the same
 * name-plus-client key it was opened with. Events for other projects are ignored, and
 * undoRedoPerformed sends a self-contained start/finish pair carrying an undo group id.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.ChangeReason
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.engine
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
class BackendUndoSpy(
  private val project: Project,
) : UndoSpy {
  /**
   * The command name comes from CommandProcessor, not a parameter; commandFinished reads it the
   * same way, so both build the same session key.
   */
  override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    val commandName = CommandProcessor.getInstance().currentCommandName.orEmpty()

    withStartSession(BACKEND_COMMAND_PREFIX + commandName) { session ->
      val projectId = project.getOrCreateRdProjectId()
      // Marks the command as undo-transparent when it starts; at finish getGroupId decides the
      // group again from isTransparent.
      val transparentId = if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null
      val descriptor = RdPatchCmdDescriptorStart(BACKEND_COMMAND_PREFIX + commandName, transparentId, projectId)

      session.pushChange(RdCmdItem(descriptor))
    }
  }

  override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    withSession { session ->
      val refs = action.affectedDocuments?.mapNotNull { session.getFileId(it!!) }?.toList()

      // Pushes when the action names no documents (null) or when at least one document maps; an
      // action whose documents are all unknown to this client is dropped.
      if (refs == null || refs.isNotEmpty()) {
        val descriptor = RdPatchUndoableActionUpdate(type.toString(), refs, action.isGlobal, project.getOrCreateRdProjectId())
        session.pushChange(RdCmdItem(descriptor))
      }
    }
  }

  override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    // The close key must match the operationDetails built in withStartSession, so it uses the
    // current command name, while the update descriptor below carries the commandName argument.
    val currentCommandName = CommandProcessor.getInstance().currentCommandName.orEmpty()

    withCloseSession(BACKEND_COMMAND_PREFIX + currentCommandName) { session ->
      val stopDescriptor = RdPatchCmdDescriptorUpdate(BACKEND_COMMAND_PREFIX + commandName, session.getGroupId(commandGroupId, isTransparent), project.getOrCreateRdProjectId())
      session.pushChange(RdCmdItem(stopDescriptor))

      val finishDescriptor = RdPatchCmdDescriptorFinish(project.getOrCreateRdProjectId())
      session.pushChange(RdCmdItem(finishDescriptor))
    }
  }

  override fun commandMergerFlushed(project: Project?) {

  }

  override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
    if (this.project != project) return
    if (!isBackendFirstUndoSupported()) return
    if (undoManager().isFrontendRequestProcessing) return

    // A TextEditor with a control id gives that id; any other non-null editor makes the method
    // return; a null editor continues with a null id.
    val textControlId = (editor as? TextEditor)?.editor?.getTextControlId()
      ?: run {
        if (editor != null) return
        null
      }
    val projectId = project.getOrCreateRdProjectId()

    // The start coroutine runs undispatched, so the start and finish items are pushed before the
    // close below runs with an empty block.
    withStartSession("") { session ->
      val transparentId = RdUndoGroupId(textControlId, isUndo)
      session.pushChange(RdCmdItem(RdPatchCmdDescriptorStart("", transparentId, projectId)))

      val descriptor = RdPatchCmdDescriptorFinish(projectId)
      session.pushChange(RdCmdItem(descriptor))
    }
    withCloseSession("") { session ->

    }
  }

  private fun isBackendFirstUndoSupported() = false

  private fun undoManager() = UndoManager.getInstance(project) as BackendUndoManager

  /**
   * True only when backend-first undo is supported and the undo manager is inside an undo or redo;
   * the command hooks then push nothing.
   */
  private fun isUndoRedoBackendFirstInProgress(): Boolean {
    if (!isBackendFirstUndoSupported()) return false
    if (undoManager().isUndoInProgress) return true
    if (undoManager().isRedoInProgress) return true
    return false
  }

  private fun ClientAppSession.getFileId(docRef: DocumentReference): RdFileId? = undoManager().getFileId(this, docRef)

  /**
   * Checks run in order: a transparent command gets RdTrnspGroupId even if commandGroupId is "x";
   * otherwise "x" would give RdStringGroupId("x"), and 5 would give RdIntGroupId(5).
   */
  private fun ClientAppSession.getGroupId(commandGroupId: Any?, isTransparent: Boolean): RdCmdGroupId? =
    if (isTransparent) {
      RdTrnspGroupId()
    }
    else if (commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP) {
      RdEdtGroupId()
    }
    else if (commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP) {
      RdDelGroupId()
    }
    else if (commandGroupId is DocCommandGroupId) {
      // not supported
      null
    }
    else if (commandGroupId is String) {
      RdStringGroupId(commandGroupId)
    }
    else if (commandGroupId is Int) {
      RdIntGroupId(commandGroupId)
    }
    else if (commandGroupId is Document) {
      getDocumentGroupId(commandGroupId)
    }
    else {
      // other group ids are not supported
      null
    }

  /**
   * Returns null when the document has no backing file or the file cannot be bound to this client
   * session.
   */
  private fun ClientAppSession.getDocumentGroupId(document: Document): RdDocGroupId? {
    val file = FileDocumentManager.getInstance().getFile(document) ?: return null
    val fileId = file.bind(this) ?: return null

    return RdDocGroupId(fileId)
  }

  /**
   * Runs for every remote session regardless of whether one is open, because it is the step that
   * opens the accumulating session.
   */
  private fun withStartSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession(true) {
      val clientId = it.clientId
      val operationDetails = "$name$clientId"

      // UNDISPATCHED runs the body on the calling thread up to its first suspension, so the
      // session is open and block has pushed its items before this call returns.
      BackendPatchEngineHost.getInstance(it).scope.launch(Dispatchers.EDT + ClientId.coroutineContext(), start = CoroutineStart.UNDISPATCHED) {
        val patchEngine = it.engine
        val currentCommand = CommandProcessor.getInstance().currentCommand
        val token = patchEngine.openAccumulatingSession(true, operationDetails, ChangeReason.UNDO_SPY_COMMAND, currentCommand?.javaClass, it)

        block(it)

        // The lifetime ends when using returns, so markup is suppressed only while the session
        // awaits completion.
        Lifetime.using { lifetime ->
          BackendMarkupSuppressors.getInstance(it).globalSuppressor.suppress(lifetime, operationDetails)
          // markup stays suppressed until the session is completed
          token.session.awaitCompleted()
        }
      }
    }
  }

  /**
   * block pushes its items into the still-open session before the session keyed by name plus
   * client id is closed.
   */
  private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession {
      block(it)
      it.engine.closeCurrentSession("$name${it.clientId}")
    }
  }

  /**
   * Without isStart, only sessions whose engine has a current session get the block, so stray
   * updates and finishes are skipped.
   */
  private fun withSession(isStart: Boolean = false, block: (ClientAppSession) -> Unit) {
    ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) {
      if (isStart || ((it.engine as com.jetbrains.rd.ide.requests.RdPatchEngine).currentSession != null)) block(it)
    }
  }

  /**
   * Adds the item to the engine's current change scope; callers reach this only through
   * withSession, so the scope belongs to an open or just-opened session.
   */
  private fun ClientAppSession.pushChange(step: RdPatchItem) {
    engine.currentChangeScope.pushChange(step)
  }

  companion object {
    private const val BACKEND_COMMAND_PREFIX = ""
  }
}
