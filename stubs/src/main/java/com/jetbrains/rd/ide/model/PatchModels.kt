// Stand-ins for the rd IDE models of document patches and undo commands.
package com.jetbrains.rd.ide.model

data class RdDocumentId(val id: String)

data class TextControlId(val documentId: RdDocumentId, val editorId: String)

class RdFileId(val id: Int)

class RdProjectId(val value: String)

open class RdPatchItem

/** The text a document has when a client first opens it. */
class RdDocumentTextItem(val documentId: RdDocumentId, val text: String) : RdPatchItem()

/** The caret offset of an editor when a client first opens it. */
class RdCaretItem(val editorId: TextControlId, val offset: Int) : RdPatchItem()

class RdCmdItem(val descriptor: RdPatchCmdDescriptorBase) : RdPatchItem()

open class RdPatchCmdDescriptorBase(val projectId: RdProjectId)

class RdPatchCmdDescriptorStart(val name: String, val groupId: RdCmdGroupId?, projectId: RdProjectId) : RdPatchCmdDescriptorBase(projectId)

class RdPatchCmdDescriptorUpdate(val name: String, val groupId: RdCmdGroupId?, projectId: RdProjectId) : RdPatchCmdDescriptorBase(projectId)

class RdPatchCmdDescriptorFinish(projectId: RdProjectId) : RdPatchCmdDescriptorBase(projectId)

class RdPatchUndoableActionUpdate(val type: String, val files: List<RdFileId>?, val isGlobal: Boolean, projectId: RdProjectId) :
  RdPatchCmdDescriptorBase(projectId)

abstract class RdCmdGroupId
class RdTrnspGroupId : RdCmdGroupId()
class RdEdtGroupId : RdCmdGroupId()
class RdDelGroupId : RdCmdGroupId()
class RdStringGroupId(val id: String) : RdCmdGroupId()
class RdIntGroupId(val id: Int) : RdCmdGroupId()
class RdDocGroupId(val fileId: RdFileId) : RdCmdGroupId()
class RdUndoGroupId(val textControlId: TextControlId?, val isUndo: Boolean) : RdCmdGroupId()

class RdPatch(val items: List<RdPatchItem>)

enum class ChangeReason { UNDO_SPY_COMMAND, OTHER }
