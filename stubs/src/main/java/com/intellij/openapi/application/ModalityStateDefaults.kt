// Stand-in for the IDE platform's default modality state.
package com.intellij.openapi.application

fun ModalityState.Companion.defaultModalityState(): ModalityState = any()
