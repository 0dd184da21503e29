// Stand-in for the IDE platform's client id: names one connected client; the current one travels with the coroutine or thread.
package com.intellij.codeWithMe

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  companion object {
    @JvmField
    val localId = ClientId("local")

    private val currentId = ThreadLocal<ClientId?>()

    /** The client the current code runs for: the local one unless a client's context says otherwise. */
    @JvmStatic
    val current: ClientId get() = currentId.get() ?: localId

    @JvmStatic
    fun coroutineContext(): CoroutineContext = current.asContextElement()

    /** Runs [action] for [clientId], even when it is the local client. */
    @JvmStatic
    fun <T> withExplicitClientId(clientId: ClientId, action: () -> T): T = withClientId(clientId, action)

    @JvmStatic
    fun <T> withClientId(clientId: ClientId, action: () -> T): T {
      val before = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(before)
      }
    }
  }

  internal class Element(val clientId: ClientId) : AbstractCoroutineContextElement(Key), kotlinx.coroutines.ThreadContextElement<ClientId?> {
    object Key : CoroutineContext.Key<Element>

    override fun updateThreadContext(context: CoroutineContext): ClientId? = currentId.get().also { currentId.set(clientId) }

    override fun restoreThreadContext(context: CoroutineContext, oldState: ClientId?) = currentId.set(oldState)
  }
}

fun ClientId.asContextElement(): CoroutineContext.Element = ClientId.Element(this)
