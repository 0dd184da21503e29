/*
 * Checks that when sendFileAsync is given a file that does not exist, receiveFile for the same
 * request fails with ExecutionException instead of waiting.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientType
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import java.io.File
import java.time.Duration
import java.util.UUID
import java.util.concurrent.ExecutionException
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTimeoutPreemptively
import org.junit.jupiter.api.Test

class BackendLogTransmissionServiceTest {
  @Test
  fun `a log that cannot be read fails the waiting side`() {
    val service = BackendLogTransmissionService(RemoteAppSessionImpl(ClientId("guest"), ClientType.GUEST, "guest", Protocol("guest")))
    val request = FileTransmissionRequest("logs.zip", UUID.randomUUID())
    service.sendFileAsync(File("no such logs.zip"), request)

    // The preemptive timeout turns a hang into a failure after five seconds rather than blocking
    // the run.
    assertTimeoutPreemptively(Duration.ofSeconds(5)) {
      assertThrows(ExecutionException::class.java) { service.receiveFile(request, "guest") }
    }
  }
}
