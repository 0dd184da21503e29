// Stand-in for the rd platform's language-split helper: the modules and extensions that each side declared for a plugin.
package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import java.util.concurrent.ConcurrentHashMap

class RdLanguageSplitHelper(private val moduleType: ModuleType) {
  enum class ModuleType { BE, FE, COMMON }

  enum class WhereItRuns(val allowedTypes: Set<ModuleType>) {
    BE(setOf(ModuleType.BE, ModuleType.COMMON)),
    FE(setOf(ModuleType.FE, ModuleType.COMMON)),
    COMMON(setOf(ModuleType.BE, ModuleType.FE, ModuleType.COMMON)),
  }

  enum class Severity { ERROR, WARNING }

  data class ExtensionInfo(val epName: String, val whereItRuns: WhereItRuns, val allowed: Boolean, val severity: Severity,
                           val implementationList: List<String>)

  data class ModuleInfo(val moduleName: String, val moduleType: ModuleType, val extensions: List<ExtensionInfo>)

  data class ModulesInfo(val modules: List<ModuleInfo>, val missingMandatoryExtensions: List<ExtensionInfo>)

  /** The modules that this side declared for the plugin of [descriptor]; none when it declared nothing. */
  fun collectModulesInfo(descriptor: IdeaPluginDescriptor): ModulesInfo =
    declared[moduleType to descriptor.pluginId.idString] ?: ModulesInfo(emptyList(), emptyList())

  companion object {
    private val declared = ConcurrentHashMap<Pair<ModuleType, String>, ModulesInfo>()

    fun declare(side: ModuleType, pluginId: String, info: ModulesInfo) {
      declared[side to pluginId] = info
    }

    internal fun declaredOn(side: ModuleType, pluginId: String): ModulesInfo? = declared[side to pluginId]
  }
}
