/*
 * Tests ForwardedPortValidator's range check, both directly and through validatePort for an
 * exposed port with no other ports to compare against. A valid port gives null. An invalid one
 * gives PortOutOfValidRange, which carries the rejected number.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ForwardedPortValidatorTest {
  private val exposure = object : PortConfiguration.UrlExposure {
    override val exposedUrl = "https://example.invalid"
  }

  @Test
  fun `an exposed port is valid only inside the valid range`() {
    // 8080 lies inside the range, so there is no result.
    assertNull(ForwardedPortValidator.validatePort(emptyList(), ForwardedPortImpl.create(8080, emptySet(), exposure, PortPresentation("web"))))
    // 70000 is above 65535, the largest TCP port number.
    val result = ForwardedPortValidator.validatePort(emptyList(), ForwardedPortImpl.create(70000, emptySet(), exposure, PortPresentation("web")))
    assertTrue(result is PortForwardingResult.PortOutOfValidRange)
    assertEquals(70000, (result as PortForwardingResult.PortOutOfValidRange).portNumber)
  }

  @Test
  fun `port zero is out of range`() {
    // The range is tested at both ends: 0 is rejected and 65535 is accepted.
    assertTrue(ForwardedPortValidator.validatePortInRange(0) is PortForwardingResult.PortOutOfValidRange)
    assertNull(ForwardedPortValidator.validatePortInRange(65535))
  }
}
