/*
 * Checks that SuggestionTimestamp resolves its id through PortForwardingSessionUtils.sessionsMap.
 * A stored suggestion comes back as the same instance, and an id that was never stored gives null.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion
import com.jetbrains.rdserver.portForwarding.utils.PortForwardingSessionUtils
import java.util.UUID
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class SuggestionTimestampTest {
  @Test
  fun `a suggestion timestamp gives back the suggestion shown under its id`() {
    val suggestion = Suggestion(UUID.randomUUID(), 3000)
    PortForwardingSessionUtils.sessionsMap[suggestion.id] = suggestion
    assertSame(suggestion, SuggestionTimestamp(suggestion.id).getData())
    assertNull(SuggestionTimestamp(UUID.randomUUID()).getData())
  }
}
