// Stand-in for the IDE platform's modality state; the stand-in host shows no modal dialogs, so every state is "any".
package com.intellij.openapi.application

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ModalityState private constructor() {
  companion object {
    private val ANY = ModalityState()

    @JvmStatic
    fun any(): ModalityState = ANY

    @JvmStatic
    fun nonModal(): ModalityState = ANY

    @JvmStatic
    fun current(): ModalityState = ANY

    @JvmStatic
    fun defaultModalityState(): ModalityState = ANY
  }

  /** With no modal dialogs, work for any state may run now. */
  fun accepts(requested: ModalityState): Boolean = true
}

private class ModalityElement(val state: ModalityState) : AbstractCoroutineContextElement(Key) {
  object Key : CoroutineContext.Key<ModalityElement>
}

fun ModalityState.asContextElement(): CoroutineContext.Element = ModalityElement(this)
