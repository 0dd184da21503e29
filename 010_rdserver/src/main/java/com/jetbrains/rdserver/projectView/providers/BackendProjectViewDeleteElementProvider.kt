/*
 * Deletes each file in the data context's virtual file array, with everything under it.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import java.nio.file.Files

/** Deletes the files selected in a client's project view. */
object BackendProjectViewDeleteElementProvider : DeleteProvider {
  override fun deleteElement(dataContext: DataContext) {
    for (file in dataContext.getData(PlatformDataKeys.VIRTUAL_FILE_ARRAY).orEmpty()) {
      // Reverse path order lists children before parents, so each directory is empty when its turn
      // comes; deleteIfExists skips paths already gone.
      Files.walk(file.path).use { paths -> paths.sorted(Comparator.reverseOrder()).forEach { Files.deleteIfExists(it) } }
    }
  }
}
