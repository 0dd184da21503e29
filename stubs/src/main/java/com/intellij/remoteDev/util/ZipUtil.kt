// Stand-in for the remote-development helper that copies a zip's entries into an archive under a prefix.
package com.intellij.remoteDev.util

import com.intellij.util.io.Compressor
import java.nio.file.Path
import java.util.zip.ZipFile

fun Compressor.Zip.addAllFromZip(zip: Path, prefix: String) {
  ZipFile(zip.toFile()).use { file ->
    for (entry in file.entries()) {
      if (!entry.isDirectory) file.getInputStream(entry).use { addFile("$prefix/${entry.name}", it) }
    }
  }
}
