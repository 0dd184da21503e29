/*
 * Checks that BackendUndoSpy mirrors a backend command to a registered remote guest session.
 * Inside a command on the event thread, commandStarted is called, then commandFinished with a null
 * name and group "group". No patch should be left open, and exactly one sent patch should hold a
 * start, an update carrying the group id, and a finish.
 */
package com.jetbrains.rdserver.undo

import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rdserver.TestApplication
import com.jetbrains.rdserver.TestProject
import com.jetbrains.rdserver.remoteSession
import com.jetbrains.rdserver.requests.engine
import java.awt.EventQueue
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendUndoSpyTest {
  @Test
  fun `a backend command without a name is mirrored to the remote client as one closed command`() {
    // The application is installed before the session is created and before CommandProcessor is
    // looked up.
    TestApplication().install()
    val session = remoteSession("undo-client", ClientType.GUEST)
    try {
      val project = TestProject("undo")
      val spy = BackendUndoSpy(project)
      // invokeAndWait runs the command on the AWT event thread and returns only after it ends, so
      // the engine is checked once the command has closed.
      EventQueue.invokeAndWait {
        CommandProcessor.getInstance().executeCommand(project, {
          spy.commandStarted(project, UndoConfirmationPolicy.DEFAULT)
          spy.commandFinished(project, null, "group", false)
        }, null, null)
      }
      val engine = session.engine as RdPatchEngine
      assertFalse(engine.hasActivePatch)
      // single() fails unless exactly one patch was sent. Each item is cast to RdCmdItem to reach
      // its descriptor.
      val descriptors = engine.sentPatches.single().items.map { (it as RdCmdItem).descriptor }
      assertTrue(descriptors[0] is RdPatchCmdDescriptorStart)
      assertEquals("group", ((descriptors[1] as RdPatchCmdDescriptorUpdate).groupId as RdStringGroupId).id)
      assertTrue(descriptors[2] is RdPatchCmdDescriptorFinish)
    }
    finally {
      // Unregistering in finally keeps this session away from later tests even when an assertion
      // fails.
      ClientSessionsManager.unregister(session)
    }
  }
}
