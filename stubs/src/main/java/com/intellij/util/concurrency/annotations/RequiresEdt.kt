// Stand-in for the IDE platform's marker of UI-thread methods.
package com.intellij.util.concurrency.annotations

@Retention(AnnotationRetention.BINARY)
annotation class RequiresEdt
