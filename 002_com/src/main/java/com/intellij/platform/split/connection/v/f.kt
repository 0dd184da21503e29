package com.intellij.platform.split.connection.v

/**
 * What the host tells the client of its product: its code, transport id and client name, whether one of its backend
 * plug-ins licenses it, and its backend plug-ins.
 */
class f(
  private val productCode: String,
  private val transportId: Int,
  private val clientName: String,
  private val licensedByPlugin: Boolean,
  private val plugins: List<Plugin>,
) {
  fun D(): String = productCode

  fun O(): String = clientName

  fun O_2(): Int = transportId

  fun v(): List<Plugin> = plugins

  fun v_2(): Boolean = licensedByPlugin

  /** A backend plug-in of the host. */
  class Plugin(private val id: String, private val name: String, private val version: String) {
    fun O(): String = id

    fun A(): String = name

    fun v(): String = version
  }
}
