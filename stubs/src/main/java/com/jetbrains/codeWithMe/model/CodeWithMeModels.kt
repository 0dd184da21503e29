// Stand-ins for the generated models: diagnostics, suggestions, project view, file extras and port forwarding.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.Signal
import java.util.UUID

/** The fingerprints of the sessions the host knows. */
data class FingerprintsData(val fingerprints: List<String>)

/** Diagnostics the client asks the host for. */
class CodeWithMeDiagnosticsModel {
  val getFingerprints = RdCall<Unit, FingerprintsData>()
}

val Solution.codeWithMeDiagnosticsModel: CodeWithMeDiagnosticsModel
  get() = getOrCreateExtension(CodeWithMeDiagnosticsModel::class.java) { CodeWithMeDiagnosticsModel() }

class LogFileData(val name: String, val uuid: UUID)

class SuggestionTimestampModel(val suggestionId: UUID)

class ProjectViewModel {
  val focusProjectWindow = Signal<Boolean>()
}

val IProtocol.projectViewModel: ProjectViewModel get() = getOrCreateExtension(ProjectViewModel::class.java) { ProjectViewModel() }

class VirtualFileExtraDataHolder(val extensionId: String, val fileId: RdFileId, val json: String)

class VirtualFilesExtrasModel {
  val sendExtraData = Signal<VirtualFileExtraDataHolder>()
}

val IProtocol.virtualFilesExtrasModel: VirtualFilesExtrasModel
  get() = getOrCreateExtension(VirtualFilesExtrasModel::class.java) { VirtualFilesExtrasModel() }

class PortForwardingModel {
  val askReverseForwardingConfirmation = RdCall<Int, Boolean>()
}

fun IProtocol.getPortForwardingModel(): PortForwardingModel = getOrCreateExtension(PortForwardingModel::class.java) { PortForwardingModel() }
