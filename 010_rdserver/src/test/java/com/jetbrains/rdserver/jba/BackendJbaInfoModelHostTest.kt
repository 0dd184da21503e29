/*
 * Checks the account facade of a guest session. It expects empty licence lists for available
 * licences, trial issue and its dry run, null user data, and an agreement acceptance that does not
 * succeed.
 */
package com.jetbrains.rdserver.jba

import com.intellij.openapi.client.ClientType
import com.jetbrains.rdserver.remoteSession
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendJbaInfoModelHostTest {
  @Test
  fun `the account facade forwards to the client, which holds no licence and issues no trial`() = runBlocking {
    val host = BackendJbaInfoModelHost.getInstance(remoteSession("account", ClientType.GUEST))
    val licences = host.getAvailableLicenses("XY")
    assertTrue(licences.licenses.isEmpty())
    assertTrue(host.issueTrialLicense("XY", listOf("consent")).licenses.isEmpty())
    assertTrue(host.dryRunIssueTrialLicense("XY").licenses.isEmpty())
    assertNull(host.userData.value)
    assertFalse(host.recordAgreementAcceptance("XY", "terms", com.intellij.ide.gdpr.Version(1, 0)).success)
  }
}
