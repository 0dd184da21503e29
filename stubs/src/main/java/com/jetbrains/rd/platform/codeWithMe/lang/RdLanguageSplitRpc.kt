// Stand-in for the rd platform's language-split RPC: the backend's answer is what the backend side declared.
package com.jetbrains.rd.platform.codeWithMe.lang

class RdLanguageSplitRpc {
  suspend fun getModulesInfo(backendPluginId: String): RdLanguageSplitHelper.ModulesInfo =
    RdLanguageSplitHelper.declaredOn(RdLanguageSplitHelper.ModuleType.BE, backendPluginId)
    ?: RdLanguageSplitHelper.ModulesInfo(emptyList(), emptyList())

  companion object {
    private val instance = RdLanguageSplitRpc()

    fun getInstance(): RdLanguageSplitRpc = instance
  }
}
