// Stand-ins for the rd IDE models of remote actions: registrations, presentations and group contents.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

class ActionRegistrationModel(val id: String, val isGroup: Boolean)

class PresentationModel(val text: String?, val enabled: Boolean, val visible: Boolean)

class ActionIdAndPresentationModel(val id: String, val presentation: PresentationModel)

class GroupIdAndChildrenModel(val id: String, val children: List<ActionRegistrationModel>)

class AsyncActionUpdateRequest(val actionId: String)

class AsyncActionRearrangeRequest(val groupId: String)

class AsyncActionGroupExpandResponse(val presentations: List<ActionIdAndPresentationModel>, val children: List<GroupIdAndChildrenModel>)

class ActionTimestampSetModel(val keys: List<String>)

class AsyncActionsModel {
  val registerActions = Signal<List<ActionRegistrationModel>>()
  val getChildren = RdCall<AsyncActionUpdateRequest, List<ActionRegistrationModel>>()
  val updateAction = RdCall<AsyncActionUpdateRequest, PresentationModel>()
  val expandGroup = RdCall<AsyncActionUpdateRequest, AsyncActionGroupExpandResponse>()
  val rearrangeActions = RdCall<AsyncActionRearrangeRequest, AsyncActionGroupExpandResponse>()
}

class RdFileEditorId(val id: Int)

class StatusBarTimestampModel(val fileEditorId: RdFileEditorId?)
