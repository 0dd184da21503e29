// Stand-in for the IDE platform's editor of a document.
package com.intellij.openapi.editor

interface Editor {
  val document: Document
}
