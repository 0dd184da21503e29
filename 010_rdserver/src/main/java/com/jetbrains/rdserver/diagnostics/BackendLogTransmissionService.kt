package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

/** Moves files between the backend and one client, each under the uuid of its request. */
class BackendLogTransmissionService(private val session: ClientAppSession) {
  private val transfers = ConcurrentHashMap<java.util.UUID, CompletableFuture<ByteArray>>()

  /**
   * Sender and receiver meet in the same future whichever comes first, since both make it on
   * demand under the request's uuid.
   */
  private fun transfer(request: FileTransmissionRequest) = transfers.computeIfAbsent(request.uuid) { CompletableFuture() }

  /** Hands [file]'s bytes to the other side of [request]. */
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> =
    CompletableFuture.supplyAsync {
      val target = transfer(request)
      try {
        target.complete(file.readBytes())
      }
      catch (e: Throwable) {
        target.completeExceptionally(e)
        // Rethrown so that the returned future fails as well as the receiver's.
        throw e
      }
      Unit
    }

  /** Waits for the bytes of [request] and keeps them in a temporary file named after [connectionName]. */
  fun receiveFile(request: FileTransmissionRequest, connectionName: String): File {
    // Blocks until the sender completes; a failed send throws here as an ExecutionException.
    val bytes = transfer(request).get()
    transfers.remove(request.uuid)
    // Characters other than letters, digits, dot, underscore and dash become underscores, e.g. "my
    // host:1" becomes "my_host_1"; createTempFile throws if this prefix is shorter than three
    // characters.
    return File.createTempFile(connectionName.replace(Regex("[^a-zA-Z0-9._-]"), "_"), request.name).apply { writeBytes(bytes) }
  }

  companion object {
    fun getService(session: ClientAppSession): BackendLogTransmissionService = session.service()
  }
}
