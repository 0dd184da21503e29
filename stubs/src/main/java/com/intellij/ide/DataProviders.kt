// Stand-ins for the IDE platform's clipboard and delete providers.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext

interface CopyProvider {
  fun performCopy(dataContext: DataContext) {}
}

interface CutProvider {
  fun performCut(dataContext: DataContext) {}
}

interface PasteProvider {
  fun performPaste(dataContext: DataContext) {}
}

interface DeleteProvider {
  fun deleteElement(dataContext: DataContext) {}
}
