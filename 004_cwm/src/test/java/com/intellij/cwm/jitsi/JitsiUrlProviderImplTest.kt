/*
 * Checks that the provider reads the call server URL from the system property on each access
 * instead of caching it.
 */
package com.intellij.cwm.jitsi

import com.jetbrains.thinclient.settings.ClientSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class JitsiUrlProviderImplTest {
  @Test
  fun `the call server URL is read from the settings on every access`() {
    val provider = JitsiUrlProviderImpl()
    try {
      // Cleared first so that a value left by the JVM or another test cannot spoil the null check.
      System.clearProperty(ClientSettings.JITSI_URL_PROPERTY)
      assertNull(provider.jitsiUrl)
      System.setProperty(ClientSettings.JITSI_URL_PROPERTY, "https://calls.example/one")
      assertEquals("https://calls.example/one", provider.jitsiUrl)
      // A changed value that shows up at once proves that nothing is cached.
      System.setProperty(ClientSettings.JITSI_URL_PROPERTY, "https://calls.example/two")
      assertEquals("https://calls.example/two", provider.jitsiUrl)
    }
    finally {
      // Clears the property so later tests in the same JVM see it unset.
      System.clearProperty(ClientSettings.JITSI_URL_PROPERTY)
    }
  }
}
