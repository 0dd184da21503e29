// Stand-in for the IDE platform's build number: a product code and version components.
package com.intellij.openapi.application

class BuildNumber(val productCode: String, val components: List<Int>) {
  companion object {
    /** Reads `CODE-1.2.3`. */
    @JvmStatic
    fun fromString(text: String): BuildNumber {
      // Never null here; the platform's fromString gives null for unparsable text.
      val code = text.substringBefore('-', "")
      return BuildNumber(code, text.substringAfter('-').split('.').mapNotNull { it.toIntOrNull() })
    }
  }
}
