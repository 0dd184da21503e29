// Stand-in for the IDE platform's application-level client session.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId

class ClientAppSession(val clientId: ClientId)
