// Stand-ins for the generated models of the remote Settings dialog: sessions of pages the client drives.
package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

data class RemoteSettingsSessionKey(val projectId: RdProjectId?)

/** A settings page: its id, name and the id of the page it is under. */
data class ConfigurableInfo(val id: String, val displayName: String, val parentId: String?)

/** A group of pages shown together in the settings tree. */
data class ConfigurableGroupInfo(val displayName: String, val configurableIds: List<String>)

abstract class ConfigurableComponentContent
class BeControlConfigurableComponentContent(val control: BeControl) : ConfigurableComponentContent()
class EmptyConfigurableComponentContent : ConfigurableComponentContent()

class ConfigurableComponent {
  val content = Property<ConfigurableComponentContent?>(null)
}

class TopComponentControllerModel {
  val leftComponent = Property<BeControl?>(null)
  val showProject = Property(false)
  val projectName = Property<String?>(null)
}

class TopComponentModel {
  val topComponentControllerModel = Property<TopComponentControllerModel?>(null)
  val topComponent = Property<BeControl?>(null)
}

/** One page the client opened: requests to apply, reset and check it, and the components it shows. */
class ConfigurableModel {
  val apply = Signal<Unit>()
  val reset = Signal<Unit>()
  val checkIsModified = Signal<Unit>()
  val isModified = Property(false)
  val contentComponent = Property<ConfigurableComponent?>(null)
  val topComponentModel = Property<TopComponentModel?>(null)
}

class RemoteSettingsSession(val configurables: List<ConfigurableInfo>, val groups: List<ConfigurableGroupInfo>) {
  val apply = Signal<Unit>()
  val cancel = Signal<Unit>()
  val canBeDisposed = Property(false)
  val plannedToDispose = Property(false)
  val configurablesModels = ViewableMap<String, ConfigurableModel>()
}

class RemoteSettingsModel {
  val remoteSettingsSessions = ViewableMap<RemoteSettingsSessionKey, RemoteSettingsSession>()
}

val IProtocol.remoteSettingsModel: RemoteSettingsModel get() = getOrCreateExtension(RemoteSettingsModel::class.java) { RemoteSettingsModel() }
