// Stand-in for the IDE platform's application info: the product build named by the system property `idea.build`.
package com.intellij.openapi.application

class BuildNumber(val productCode: String, val components: List<Int>) {
  companion object {
    /** Reads `CODE-1.2.3`. */
    fun fromString(text: String): BuildNumber {
      val code = text.substringBefore('-', "")
      return BuildNumber(code, text.substringAfter('-').split('.').mapNotNull { it.toIntOrNull() })
    }
  }
}

class ApplicationInfo private constructor(val build: BuildNumber) {
  companion object {
    @JvmStatic
    fun getInstance(): ApplicationInfo = ApplicationInfo(BuildNumber.fromString(System.getProperty("idea.build", "")))
  }
}
