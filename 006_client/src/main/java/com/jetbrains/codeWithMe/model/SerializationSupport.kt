package com.jetbrains.codeWithMe.model

import kotlinx.serialization.json.Json

object SerializationSupport {
  /**
   * Unknown keys are ignored, so replies with added fields still parse.
   */
  private val json = Json { ignoreUnknownKeys = true }

  /** The JSON format of the session server's requests and replies. */
  fun json(): Json = json
}
