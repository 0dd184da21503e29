/*
 * Adapts a jsch-agentproxy AgentProxy to the host-facing SshAgentConnection. Listing maps each
 * identity's blob and comment, and signing passes the key blob and data straight through.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection

/** Answers the host's agent requests with an agent reached through jsch-agentproxy. */
class SshAgentConnectionOverProxy(private val agentProxy: AgentProxy) : SshAgentConnection {
  /**
   * Returns every identity the agent holds, whatever the argument.
   */
  override fun requestIdentities(arg: RequestIdentitiesArg): List<SshIdentity> =
    agentProxy.identities.map { SshIdentity(it.blob, it.comment) }

  /**
   * A null signature becomes a FailureSignRequestResult instead of an error.
   */
  override fun sign(arg: SignRequestArg): SignRequestResult =
    agentProxy.sign(arg.keyBlob, arg.data)?.let(::SuccessSignRequestResult) ?: FailureSignRequestResult()
}
