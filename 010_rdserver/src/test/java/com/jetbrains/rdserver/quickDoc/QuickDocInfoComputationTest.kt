/*
 * Checks that QuickDocInfoComputation describes a documentation target only while the pointer it
 * is given still dereferences. Target's pointer gives back the target while alive and null
 * otherwise. Its presentation text is expected back as descriptionHtml.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientType
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rdserver.TestProject
import com.jetbrains.rdserver.remoteSession
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class QuickDocInfoComputationTest {
  private class Target(private val text: String, private val alive: Boolean = true) : DocumentationTarget {
    override fun createPointer(): Pointer<out DocumentationTarget> = object : Pointer<DocumentationTarget> {
      // this@Target names the outer target, while plain this would be the pointer object.
      override fun dereference() = if (alive) this@Target else null
    }
    override fun computePresentation() = object : TargetPresentation {
      override val presentableText = text
    }
  }

  @Test
  fun `quick documentation describes the target while its pointer still resolves`() = runBlocking {
    val session = ClientProjectSession(TestProject("docs"), remoteSession("reader", ClientType.GUEST))
    val host = BackendEditorMouseHoverPopupHost(session)
    val target = Target("fun main()")
    // invoke gets the runBlocking scope as its coroutine scope.
    assertEquals("fun main()", QuickDocInfoComputation(host, target.createPointer(), target).invoke(this)?.descriptionHtml)
    val gone = Target("gone", alive = false)
    // A pointer that dereferences to null makes the computation return null instead of a
    // description.
    assertNull(QuickDocInfoComputation(host, gone.createPointer(), gone).invoke(this))
  }
}
