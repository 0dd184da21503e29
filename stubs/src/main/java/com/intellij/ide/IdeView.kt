// Stand-in for the IDE platform's view of the selected directories.
package com.intellij.ide

import com.intellij.psi.PsiDirectory

fun interface IdeView {
  fun getDirectories(): Array<PsiDirectory>
}
