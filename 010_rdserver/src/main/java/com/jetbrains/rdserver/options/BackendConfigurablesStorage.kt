package com.jetbrains.rdserver.options

import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.ConfigurableGroupInfo
import com.jetbrains.codeWithMe.model.ConfigurableInfo

/** The settings pages of a project (and of the IDE) as the client sees them: by id, in groups. */
internal class BackendConfigurablesStorage(project: Project?) {
  /**
   * The shared groups; groupInfos is built from them on every read, so it always lists each
   * group's pages as the groups list them now.
   */
  private val groups = ShowSettingsUtilImpl.getConfigurableGroups(project, true)
  /**
   * Insertion order keeps configurables and configurablesInfos in the order the groups list their
   * pages.
   */
  private val byId = LinkedHashMap<String, Configurable>()

  init {
    // The first page with an id wins: a later page with the same id still appears in its group's
    // ids, but getConfigurable returns the first one.
    for (group in groups) for (configurable in group.getConfigurables()) byId.putIfAbsent(idOf(configurable), configurable)
  }

  val configurables: Array<Configurable> get() = byId.values.toTypedArray()

  val configurablesInfos: List<ConfigurableInfo> get() = byId.map { (id, configurable) -> ConfigurableInfo(id, configurable.getDisplayName(), null) }

  val groupInfos: List<ConfigurableGroupInfo>
    get() = groups.map { group -> ConfigurableGroupInfo(group.getDisplayName(), group.getConfigurables().map(::idOf)) }

  fun getConfigurable(id: String): Configurable? = byId[id]

  /**
   * Pages that are not searchable fall back to their class name, so two such pages of one class
   * share an id.
   */
  private fun idOf(configurable: Configurable): String = (configurable as? SearchableConfigurable)?.id ?: configurable.javaClass.name
}

/** The page itself when it also shows a top component. */
internal fun Configurable.asTopComponentProvider(): Configurable.TopComponentProvider? = this as? Configurable.TopComponentProvider
