// Stand-in for the IDE platform's localization context annotations.
package com.intellij.openapi.util

class NlsContexts {
  @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
  annotation class NotificationContent
}
