// Stand-in for the IDE platform's "select in" target.
package com.intellij.ide

interface SelectInTarget {
  override fun toString(): String
}
