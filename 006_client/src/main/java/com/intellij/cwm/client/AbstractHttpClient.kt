package com.intellij.cwm.client

import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import kotlin.reflect.KClass

internal val LOG: Logger = Logger.getInstance("#com.intellij.cwm.client")

internal fun URI.toUrlString(): String = toString().removeSuffix("/")

/** Sends JSON requests to a server over HTTP. */
abstract class AbstractHttpClient(private val config: ClientConfig) {
  // One client per instance, reused by every execute. send blocks the calling thread until the
  // reply or the timeout.
  private val http: HttpClient = HttpClient.newHttpClient()

  /** The server speaks the protocol from before sessions. */
  var isLegacy: Boolean = false

  /** The client is getting back into a session it was connected to. */
  var isReconnecting: Boolean = false

  /** The server's address. */
  open fun getUri(): URI = URI(config.serverUrl())

  /**
   * Sends [body] to [url] + [path] and returns the reply parsed by [parse], with the HTTP status.
   * A status outside 2xx throws [ErrorHttpResponseException]; a failed exchange throws its IOException.
   */
  fun <T : Any> execute(
    url: String,
    path: String,
    method: String,
    body: String?,
    headers: Map<String, String>,
    parse: (String) -> T,
    type: KClass<T>,
    timeout: Duration,
  ): Pair<T, Int> {
    val request = HttpRequest.newBuilder(URI(url + path))
      .method(method, if (body == null) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
      .timeout(timeout)
    headers.forEach { (name, value) -> request.header(name, value) }
    val response = http.send(request.build(), HttpResponse.BodyHandlers.ofString())
    val status = response.statusCode()
    // Any 2xx passes. A blank error body is replaced, so the exception always names the status and
    // the address.
    if (status !in 200..299) {
      throw ErrorHttpResponseException(status, response.body().ifBlank { "HTTP $status from $url$path" })
    }
    // javaObjectType makes the cast work for KClasses such as Int, whose java class is the
    // primitive type and would fail the cast.
    return type.javaObjectType.cast(parse(response.body())) to status
  }
}
