// Stand-in for the IDE platform's application-level client session, with the rd protocol it talks over.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol

class ClientAppSession(val clientId: ClientId) {
  internal val rdProtocol: IProtocol by lazy { Protocol() }

  @Volatile
  var isDisposed: Boolean = false
}
