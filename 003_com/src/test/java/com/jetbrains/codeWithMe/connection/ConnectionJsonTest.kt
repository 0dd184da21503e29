/*
 * Checks the JSON form of the connection DTOs with the default Json settings. ConnectionInfo must
 * round-trip, with URIs written as strings and capabilities and features as string arrays.
 * ProductInfo and ProductDistribution decode from literal server-style text, and UserInfo decodes
 * from one field.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.net.URI

class ConnectionJsonTest {
  @Test
  fun `connection DTOs read and write their JSON form, URIs and features as strings and absent fields as defaults`() {
    val info = ConnectionInfo(
      name = "host", serverUri = URI("tcp://example.invalid:5990/x?y=1"), relayUri = URI("wss://relay.invalid/r"),
      capabilities = setOf(Capability("tls")), features = listOf(Feature("relay")), port = 5990,
    )
    // The expected text lists the fields in constructor order; Capability and Feature appear as
    // bare strings.
    val json = Json.encodeToString(ConnectionInfo.serializer(), info)
    assertEquals(
      """{"name":"host","serverUri":"tcp://example.invalid:5990/x?y=1","relayUri":"wss://relay.invalid/r","capabilities":["tls"],"features":["relay"],"port":5990}""",
      json)
    assertEquals(info, Json.decodeFromString(ConnectionInfo.serializer(), json))

    val product = Json.decodeFromString(ProductInfo.serializer(),
      """{"productCode":"XX","version":"1.0","compatibleClientUrl":"c","clientUrl":null,"compatibleJreUrl":null,"modules":["m"],"platforms":["linux"]}""")
    assertEquals(listOf(Feature("linux")), product.platforms)
    assertNull(product.osName)

    val distribution = Json.decodeFromString(ProductDistribution.serializer(),
      """{"productName":"P","buildId":"1","compatibleClientUrl":"c","deprecatedClientUrl":"d","compatibleJreUrl":null,"deprecatedJreUrl":null,
         "archives":[{"url":"a.zip","checksum":"s"}],"platforms":["x"],"jreInfo":{"version":"21"}}""")
    assertEquals(listOf(Archive("a.zip", "s")), distribution.archives)
    assertEquals(JreInfo("21"), distribution.jreInfo)
    assertEquals(distribution, Json.decodeFromString(ProductDistribution.serializer(), Json.encodeToString(ProductDistribution.serializer(), distribution)))

    // Only userName is present; the other fields take their defaults.
    assertEquals(UserInfo("u"), Json.decodeFromString(UserInfo.serializer(), """{"userName":"u"}"""))
  }
}
