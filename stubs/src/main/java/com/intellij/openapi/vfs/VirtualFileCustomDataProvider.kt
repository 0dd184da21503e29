// Stand-in for the IDE platform's provider of extra data synchronised with a file.
package com.intellij.openapi.vfs

interface VirtualFileCustomDataProvider<T : Any> {
  val id: String
}
