// Stand-in for the IDE platform's navigation target.
package com.intellij.pom

interface Navigatable {
  fun navigate(requestFocus: Boolean)
}
