// Stand-in for the IDE platform's client session: one client's services, created on first request.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.util.messages.MessageBus
import java.util.concurrent.ConcurrentHashMap

abstract class ClientSession(val clientId: ClientId, val type: ClientType, val name: String) : ComponentManagerEx {
  private val services = ConcurrentHashMap<Class<*>, Any>()
  override val messageBus = MessageBus()

  @Volatile
  final override var isDisposed = false
    private set

  val isLocal: Boolean get() = type == ClientType.LOCAL
  val isRemote: Boolean get() = !isLocal
  val isOwner: Boolean get() = isLocal
  val isController: Boolean get() = type == ClientType.CONTROLLER
  val isGuest: Boolean get() = type == ClientType.GUEST

  /** The session's instance of [serviceClass], made with a constructor taking this session, or none. */
  override fun <T : Any> getService(serviceClass: Class<T>): T? = serviceClass.cast(services.computeIfAbsent(serviceClass) { cls ->
    val constructor = cls.declaredConstructors.first { c -> c.parameterTypes.all { it.isInstance(this) } }
    constructor.isAccessible = true
    constructor.newInstance(*Array(constructor.parameterCount) { this })
  })

  override suspend fun <T : Any> getServiceAsync(keyClass: Class<T>): T = getService(keyClass)!!

  fun dispose() {
    isDisposed = true
  }
}
