// Stand-in for the IDE platform's empty-state text of a component.
package com.intellij.util.ui

class StatusText {
  var text: String = ""
}

interface ComponentWithEmptyText {
  val emptyText: StatusText
}
