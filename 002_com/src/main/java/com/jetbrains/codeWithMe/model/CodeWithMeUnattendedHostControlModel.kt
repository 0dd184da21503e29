package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty

/** The host's unattended-mode control: it confirms the client's backend plug-ins and takes the client's licence state. */
class CodeWithMeUnattendedHostControlModel {
  val confirmBackendPlugins = RdCall<Unit, Boolean>()
  val isBackendPluginEnabled = RdCall<String, Boolean>()
  val licensingFacadeJson = OptProperty<String>()
}

val IProtocol.codeWithMeUnattendedHostControlModel: CodeWithMeUnattendedHostControlModel
  get() = getOrCreateExtension(CodeWithMeUnattendedHostControlModel::class.java) { CodeWithMeUnattendedHostControlModel() }
