/*
 * Declares an empty Kotlin singleton object with no members or state.
 */
package com.intellij.cwm.execution

object ExecutionUtils {
}
