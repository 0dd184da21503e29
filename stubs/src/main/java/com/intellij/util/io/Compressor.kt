// Stand-in for the IDE platform's archive writer: a zip of files and folders.
package com.intellij.util.io

import java.io.File
import java.io.InputStream
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

abstract class Compressor : AutoCloseable {
  class Zip(file: File) : Compressor() {
    private val out = ZipOutputStream(Files.newOutputStream(file.toPath()))

    fun addDirectory(directory: File) {
      if (!directory.isDirectory) return
      // Only files get entries here, so empty folders are left out of the archive, while the
      // platform's Compressor also writes folder entries.
      directory.walkTopDown().filter { it.isFile }.forEach { file ->
        file.inputStream().use { addFile(directory.toPath().relativize(file.toPath()).toString().replace('\\', '/'), it) }
      }
    }

    fun addFile(entryName: String, content: InputStream) {
      out.putNextEntry(ZipEntry(entryName))
      content.copyTo(out)
      out.closeEntry()
    }

    override fun close() = out.close()
  }
}
