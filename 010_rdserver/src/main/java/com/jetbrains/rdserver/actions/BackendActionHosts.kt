/*
 * Serves a client's action system from the backend: actions are found in the action manager by id,
 * turned into registration models that carry the id and whether the action is a group, and their
 * presentations come from running update on a new Presentation. BackendActionsRegistrationHost
 * sends the whole registry in one block, while BackendAsyncActionHost answers single requests for
 * children, presentations and expanded groups, using the registration host's converter. bind
 * installs a handler on each of the model's four calls, and each handler's work runs through task,
 * so an exception reaches the client as a fault.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.AsyncActionsModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import com.jetbrains.rd.ide.model.PresentationModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.future.future

/** The ids actions are known by on the client: the ids the action manager registers them under. */
object BackendActionIdProvider {
  fun findAction(id: String): AnAction? = ActionManager.getInstance().getAction(id)

  /**
   * Null for an action the action manager holds no id for; createModel and expand drop such
   * actions.
   */
  fun getId(action: AnAction, session: ClientAppSession): String? = ActionManager.getInstance().getId(action)
}

/** Several groups shown as one under [id]. */
class CompositeIdWrapperGroup(val id: String, val actions: List<AnAction>) : DefaultActionGroup() {
  /**
   * Adds the actions in list order, so the group's children keep that order.
   */
  init {
    actions.forEach { add(it) }
  }
}

/** Turns actions into the registrations the client gets. */
class BackendActionConverter(private val session: ClientAppSession) {
  /**
   * includeGroups false makes createModel skip groups; the default keeps them.
   */
  class Options(val includeGroups: Boolean = true)

  /**
   * Returns null for a group when groups are excluded and for any action with no id; otherwise the
   * model holds the id and the group flag.
   */
  fun createModel(action: AnAction, options: Options): ActionRegistrationModel? {
    if (action is ActionGroup && !options.includeGroups) return null
    val id = BackendActionIdProvider.getId(action, session) ?: return null
    return ActionRegistrationModel(id, action is ActionGroup)
  }
}

/** Sends a client the registrations of the actions the action manager registers. */
class BackendActionsRegistrationHost(private val session: ClientAppSession) {
  val converter = BackendActionConverter(session)

  suspend fun sendActionRegistry(model: AsyncActionsModel) {
    // Resolves each id in the action manager's list back to its action, keeps only those the
    // converter turns into models, and sends them as one registration block.
    val models = ActionManager.getInstance().getActionIdList("").mapNotNull { id -> BackendActionIdProvider.findAction(id)?.let { converter.createModel(it, BackendActionConverter.Options()) } }
    SendActionRegistrationBlock(model, models).run()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendActionsRegistrationHost = session.service()
  }
}

/** Answers a client's action requests: a group's children, an action's presentation, a group expanded. */
class BackendAsyncActionHost(private val session: ClientAppSession) {
  /**
   * Taking the session's registration host converter means both hosts build models the same way.
   */
  private val converter = BackendActionsRegistrationHost.getInstance(session).converter
  private val options = BackendActionConverter.Options()
  /**
   * SupervisorJob keeps one failed request from cancelling the scope for later requests.
   */
  private val scope = CoroutineScope(SupervisorJob())

  /**
   * Throws IllegalStateException when the id is unknown or names a plain action; through task this
   * reaches the client as a fault.
   */
  private fun group(id: String): ActionGroup =
    BackendActionIdProvider.findAction(id) as? ActionGroup ?: throw IllegalStateException("no action group $id")

  /**
   * Children are asked for with a null event argument.
   */
  private fun children(group: ActionGroup): List<AnAction> = group.getChildren(null).toList()

  suspend fun getChildren(request: AsyncActionUpdateRequest): List<ActionRegistrationModel> =
    children(group(request.actionId)).mapNotNull { converter.createModel(it, options) }

  suspend fun updateAction(request: AsyncActionUpdateRequest): PresentationModel {
    val action = BackendActionIdProvider.findAction(request.actionId) ?: throw IllegalStateException("no action ${request.actionId}")
    return presentation(action)
  }

  suspend fun expandGroup(request: AsyncActionUpdateRequest): AsyncActionGroupExpandResponse = expand(request.actionId)

  suspend fun rearrangeActions(request: AsyncActionRearrangeRequest): AsyncActionGroupExpandResponse = expand(request.groupId)

  /**
   * Each call updates into a new Presentation, so no state carries over between requests.
   */
  private fun presentation(action: AnAction): PresentationModel {
    val presentation = Presentation()
    action.update(AnActionEvent(null, presentation))
    return presentation.toModel(action, session)
  }

  private fun expand(groupId: String): AsyncActionGroupExpandResponse {
    // Children without an id are dropped first, so the !! below cannot fail and, with groups
    // included, the models and presentations cover the same actions.
    val children = children(group(groupId)).filter { BackendActionIdProvider.getId(it, session) != null }
    val models = children.mapNotNull { converter.createModel(it, options) }
    val presentations = children.map { ActionIdAndPresentationModel(BackendActionIdProvider.getId(it, session)!!, presentation(it)) }
    return AsyncActionGroupExpandResponse(presentations, listOf(GroupIdAndChildrenModel(groupId, models)))
  }

  /** Answers the client's requests on [model] through this host. */
  fun bind(model: AsyncActionsModel) {
    // Each handler returns its RdTask at once; the request's work runs later in this host's scope.
    model.getChildren.set { _, request -> task { BackendAsyncActionHostBindWithModel1(this, request).invoke(it) } }
    model.updateAction.set { _, request -> task { BackendAsyncActionHostBindWithModel2(this, request).invoke(it) } }
    model.expandGroup.set { _, request -> task { BackendAsyncActionHostBindWithModel3(this, request).invoke(it) } }
    model.rearrangeActions.set { _, request -> task { BackendAsyncActionHostBindWithModel4(this, request).invoke(it) } }
  }

  /**
   * Bridges a suspend body to an RdTask: when the future completes, the task's result becomes
   * Success with the value or Fault with the error.
   */
  private fun <T> task(body: suspend (CoroutineScope) -> T): RdTask<T> {
    val task = RdTask<T>()
    scope.future { body(this) }.whenComplete { value, error ->
      task.result.value = if (error == null) com.jetbrains.rd.framework.RdTaskResult.Success(value)
      else com.jetbrains.rd.framework.RdTaskResult.Fault(error)
    }
    return task
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendAsyncActionHost = session.service()
  }
}
