package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

/** The process on the host that asked the forwarded agent. */
class SshRequesterProcessInfo(val pid: Int, val executable: String, val fullCommandLine: String, val processTree: String?)

class SshIdentitiesRequest(val requesterProcess: SshRequesterProcessInfo)

class SshSignRequest(val requesterProcess: SshRequesterProcessInfo, val keyBlob: ByteArray, val data: ByteArray)

class SshIdentity(val keyBlob: ByteArray, val comment: ByteArray)

open class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()

/** The host's forwarded SSH agent, served by the client's agent. */
class SshAgentProxyModel {
  val enabled = Property(false)
  val requestIdentities = RdCall<SshIdentitiesRequest, List<SshIdentity>>()
  val signRequest = RdCall<SshSignRequest, SignRequestResult>()
}

val IProtocol.sshAgentProxyModel: SshAgentProxyModel get() = getOrCreateExtension(SshAgentProxyModel::class.java) { SshAgentProxyModel() }
