/*
 * Checks that the backend's async action host and the action registration send what the registered
 * actions report. One test binds an AsyncActionsModel for a guest session and calls its endpoints.
 * The other listens on registerActions and drives the registration block and a property-change
 * listener. Both depend on Toggle being known under "Group".
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientType
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.AsyncActionsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.remoteSession
import java.beans.PropertyChangeEvent
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import local.host.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Registered in the test's META-INF/plugin.xml, in the group "Group". */
class Toggle : AnAction() {
  /**
   * Fixed values, text "Off" and disabled, so the test can compare the presentation it gets back.
   */
  override fun update(e: AnActionEvent) {
    e.presentation.text = "Off"
    e.presentation.isEnabled = false
  }
  override fun actionPerformed(e: AnActionEvent) {}
}

class BackendAsyncActionHostTest {
  companion object {
    /**
     * Runs once, when the test class is first used, so Host is built with the loader that loaded
     * Toggle before either test reaches the action system.
     */
    init {
      Host(Toggle::class.java.classLoader)
    }
  }

  @Test
  fun `the bound requests reach the host and answer from the registered actions`() = runBlocking {
    val session = remoteSession("guest-actions", ClientType.GUEST)
    val model = AsyncActionsModel()
    BackendAsyncActionHost.getInstance(session).bind(model)

    // Only Toggle is in "Group", so its id is the only child expected.
    assertEquals(listOf("Toggle"), model.getChildren.startSuspending(AsyncActionUpdateRequest("Group")).map { it.id })
    // The expected text and disabled state are the ones Toggle.update sets.
    val presentation = model.updateAction.startSuspending(AsyncActionUpdateRequest("Toggle"))
    assertEquals("Off", presentation.text)
    assertFalse(presentation.enabled)
    val expanded = model.expandGroup.startSuspending(AsyncActionUpdateRequest("Group"))
    assertEquals(listOf("Toggle"), expanded.presentations.map { it.id })
  }

  @Test
  fun `the registry and a property change send the registered actions`() = runBlocking {
    val session = remoteSession("guest-registration", ClientType.GUEST)
    val registrationHost = BackendActionsRegistrationHost.getInstance(session)
    val model = AsyncActionsModel()
    val sent = LinkedBlockingQueue<List<String>>()
    // Each registerActions send is kept as its list of ids, and the queue lets the test wait with
    // a timeout instead of racing the sender.
    model.registerActions.advise(Lifetime.Eternal) { models -> sent.add(models.map { it.id }) }

    ExtensionCreatedRegistrationBlock(registrationHost, model).run()
    // containsAll allows the registry to send more actions than these two.
    assertTrue(sent.poll(5, TimeUnit.SECONDS).containsAll(listOf("Group", "Toggle")))
    val toggle = ActionManager.getInstance().getAction("Toggle")!!
    // A text change from "Off" to "On" is expected to resend only the changed action.
    ActionChangeListener(registrationHost, toggle, BackendActionConverter.Options(), model)
      .propertyChange(PropertyChangeEvent(toggle, "text", "Off", "On"))
    // poll gives null after five seconds with no send, and that fails the equality.
    assertEquals(listOf("Toggle"), sent.poll(5, TimeUnit.SECONDS))
  }
}
