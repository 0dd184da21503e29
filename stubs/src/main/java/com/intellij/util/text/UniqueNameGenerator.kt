// Stand-in for the IDE platform's generator of names not given out before.
package com.intellij.util.text

class UniqueNameGenerator {
  private val used = HashSet<String>()

  fun generateUniqueName(name: String): String {
    var candidate = name
    var index = 1
    while (!used.add(candidate)) candidate = name + index++
    return candidate
  }
}
