// Stand-in for the rd platform's suggestion to forward a port a process started listening on.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.actionSystem.DataKey
import java.util.UUID

class Suggestion(val id: UUID, val suggestedHostPort: Int)

object PortForwardingDataKeys {
  @JvmField
  val SUGGESTION = DataKey.create<Suggestion>("PortForwardingSuggestion")
}
