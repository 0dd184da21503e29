/*
 * Drives a documentation target against a fake host model. The host's startQuickDocSession handler
 * records each offset and returns a canned session. The test checks the rendered HTML, the
 * location text, and link resolution into a second target. It also checks that exactly one request
 * was made, at offset 42.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.platform.backend.documentation.DocumentationResult
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.FrontendSessions
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.thinclient.util.testProject
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ThinClientDocumentationTargetTest {
  private val project = testProject("quick-doc")

  @Test
  fun `documentation comes from the host's quick-doc session, links resolve to a new target`() = runBlocking {
    val session = ClientProjectSession(project, Protocol())
    FrontendSessions.projectSessions[project] = session
    val requests = mutableListOf<Int>()
    // The expected HTML below shows that attr elements become spans whose class is the attr name.
    val hostSession = QuickDocSession(QuickDocElementInfo("Main.kt", null, """<attr name="kw">fun</attr> main"""))
    hostSession.fetchInfoByLink.set(null, null) { _, link -> RdTask.fromResult(QuickDocElementInfo(link, null, "linked")) }
    session.protocolModel.quickDocHostModel.startQuickDocSession.set(null, null) { _, request ->
      requests += request.offset
      RdTask.fromResult(hostSession)
    }

    val target = ThinClientEditorDocumentationTargetProvider(project, Lifetime.Eternal).documentationTarget(TextControlId(RdDocumentId("Main.kt"), "editor"), 42)
    val documentation = (target.computeDocumentation() as DocumentationResult.AsyncDocumentation).supplier()

    assertEquals("""<span class="kw">fun</span> main""", documentation?.html)
    assertEquals("Main.kt", target.computePresentation().locationText)
    // Resolving a link goes through the host session's fetchInfoByLink. Its fake returns the link
    // as the file name and "linked" as the HTML.
    val linked = target.resolveLink("psi_element://other")!!.target as ThinClientDocumentationTarget
    assertEquals("linked", (linked.computeDocumentation() as DocumentationResult.AsyncDocumentation).supplier()?.html)
    // The linked target must not start another host session, so only the first request, at 42, is
    // recorded.
    assertEquals(listOf(42), requests)
  }
}
