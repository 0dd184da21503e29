/*
 * Tests two things: the host product code is taken from the host.build system property, and
 * reopening projects sets the controller's focusProjectWindow to the active project.
 */
package com.jetbrains.rdserver.ide

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.jetbrains.rd.ide.model.solutionModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.TestApplication
import com.jetbrains.rdserver.TestProject
import com.jetbrains.rdserver.remoteSession
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class BackendIdeJobsTest {
  @Test
  fun `the host product code is the code of the running build`() = runBlocking {
    // This property is JVM-wide and stays set for later tests in the same JVM. "XY" is the part
    // before the dash.
    System.setProperty("host.build", "XY-251.1234")
    assertEquals("XY", BackendHostIdeInfoApi().getHostProductCode())
  }

  @Test
  fun `reopened projects focus the active one on the controller`() {
    TestApplication().install()
    // Removing any controller sessions left by other tests makes the session created next the only
    // controller the listener can find.
    ClientSessionsManager.getAppSessions(ClientKind.CONTROLLER).forEach { ClientSessionsManager.unregister(it) }
    val controller = remoteSession("controller", ClientType.CONTROLLER)
    val project = TestProject("demo")
    BackendLastProjectsListener().lastProjectsReopened(project)
    assertSame(project, controller.protocol.solutionModel.focusProjectWindow.value!!.toProject())
  }
}
