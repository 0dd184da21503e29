package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.client.ClientType
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.AsyncActionsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.TestActionManager
import com.jetbrains.rdserver.TestApplication
import com.jetbrains.rdserver.remoteSession
import java.beans.PropertyChangeEvent
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class BackendAsyncActionHostTest {
  private class Toggle : AnAction() {
    var on = false
    override fun update(e: AnActionEvent) {
      e.presentation.text = if (on) "On" else "Off"
      e.presentation.isEnabled = on
    }
    override fun actionPerformed(e: AnActionEvent) {}
  }

  private val toggle = Toggle()
  private val group = DefaultActionGroup().apply { add(toggle) }

  init {
    TestApplication(mapOf(ActionManager::class.java to TestActionManager(mapOf("Toggle" to toggle, "Group" to group)))).install()
  }

  @Test
  fun `the bound requests reach the host and answer from the actions`() = runBlocking {
    val session = remoteSession("guest-actions", ClientType.GUEST)
    val host = BackendAsyncActionHost.getInstance(session)
    val model = AsyncActionsModel()
    host.bind(model)

    val presentation = model.updateAction.startSuspending(AsyncActionUpdateRequest("Toggle"))
    assertEquals("Off", presentation.text)
    assertFalse(presentation.enabled)
    assertEquals(listOf("Toggle"), model.getChildren.startSuspending(AsyncActionUpdateRequest("Group")).map { it.id })
    val expanded = model.expandGroup.startSuspending(AsyncActionUpdateRequest("Group"))
    assertEquals(listOf("Toggle"), expanded.presentations.map { it.id })
  }

  @Test
  fun `a property change registers the action again`() {
    val session = remoteSession("guest-registration", ClientType.GUEST)
    val registrationHost = BackendActionsRegistrationHost.getInstance(session)
    BackendActionIdProvider.findAction("Toggle")
    val model = AsyncActionsModel()
    val sent = CompletableFuture<List<ActionRegistrationModel>>()
    model.registerActions.advise(Lifetime.Eternal) { sent.complete(it) }

    ActionChangeListener(registrationHost, toggle, BackendActionConverter.Options(), model)
      .propertyChange(PropertyChangeEvent(toggle, "text", "Off", "On"))
    assertEquals(listOf("Toggle"), sent.get(5, TimeUnit.SECONDS).map { it.id })
  }
}
