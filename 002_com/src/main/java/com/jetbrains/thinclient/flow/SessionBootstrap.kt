package com.jetbrains.thinclient.flow

import com.intellij.ide.A.A.vD
import com.intellij.ide.A.A.vY
import com.intellij.ide.A.A.vn
import com.intellij.ide.A.A.vu
import com.intellij.ide.A.Y
import com.intellij.ide.A.w.D
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.v.U
import com.intellij.platform.split.connection.v.X
import com.intellij.platform.split.connection.v.f
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.Reflect
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.flow.certificates.CertificateExtensions
import com.jetbrains.thinclient.flow.errors.UnknownProductException
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import kotlin.coroutines.coroutineContext

object SessionBootstrap {

  // per-position mask used when unpacking the string table
  private val POSITION_KEYS = intArrayOf(73, 68, 65, 63, 55, 78, 44)

  // substitution applied to the first character of an entry before it is decrypted
  private val SUBSTITUTION = intArrayOf(
    83, 45, 79, 106, 172, 254, 242, 173, 117, 67, 40, 144, 25, 41, 24, 101,
    207, 57, 80, 66, 226, 197, 154, 118, 12, 216, 135, 52, 120, 147, 200, 86,
    220, 98, 109, 100, 1, 114, 9, 140, 4, 153, 119, 102, 130, 95, 175, 82,
    160, 253, 23, 209, 103, 219, 194, 93, 115, 137, 244, 74, 170, 18, 145, 230,
    51, 142, 132, 217, 30, 168, 53, 141, 76, 181, 204, 43, 250, 227, 202, 0,
    125, 88, 208, 241, 48, 233, 49, 190, 149, 251, 245, 182, 191, 134, 11, 89,
    166, 183, 111, 6, 50, 221, 231, 47, 186, 81, 199, 26, 10, 187, 205, 3,
    203, 192, 133, 61, 151, 249, 13, 210, 184, 158, 193, 201, 54, 236, 55, 212,
    237, 14, 72, 33, 60, 171, 165, 44, 198, 129, 87, 156, 225, 73, 104, 31,
    113, 122, 167, 59, 136, 162, 36, 32, 228, 213, 78, 238, 69, 20, 229, 163,
    189, 195, 38, 29, 161, 131, 56, 28, 246, 126, 35, 68, 27, 159, 58, 65,
    91, 218, 77, 112, 7, 39, 164, 243, 248, 235, 215, 99, 105, 128, 223, 2,
    150, 232, 124, 85, 188, 222, 96, 155, 179, 211, 121, 15, 234, 16, 5, 180,
    63, 123, 176, 127, 185, 169, 71, 8, 37, 110, 17, 240, 255, 22, 64, 174,
    252, 108, 239, 75, 146, 62, 139, 116, 143, 177, 206, 90, 157, 97, 46, 84,
    34, 42, 138, 94, 92, 196, 178, 107, 21, 214, 148, 152, 224, 247, 70, 19
  )

  // each packed segment is a run of length-prefixed entries; the first entry's length is given separately
  private val encryptedStrings: Array<String?> = run {
    val table = arrayOfNulls<String>(12)
    var count = 0
    for ((packed, firstLength, mask) in listOf(Triple("", 47, 16), Triple("", 11, 106))) {
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (mask xor POSITION_KEYS[position % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) break
        length = packed[offset].code
        offset++
      }
    }
    table
  }

  private val decryptedStrings = arrayOfNulls<String>(12)

  private val LOG = Logger.getInstance(SessionBootstrap::class.java)

  suspend fun connectSession(
    connection: ThinClientConnection,
    handler: suspend CoroutineScope.() -> Unit
  ): Nothing {
    if (connection.endpoint.v()) {
      runSession(connection, handler)
    }
    coroutineScope {
      handler()
      awaitCancellation()
    }
  }

  private suspend fun runSession(
    connection: ThinClientConnection,
    handler: suspend CoroutineScope.() -> Unit
  ): Nothing {
    val seed = 45078544877513L
    val descriptorKey = seed xor 0x55eda046b28L
    val serviceKey = seed xor 0x73b695f716fdL

    val endpoint = connection.endpoint
    val productInfo = connection.productInfo

    val platformProductDescriptor = invokeUnwrapped(
      null,
      Reflect.arguments((descriptorKey ushr 32).toInt(), (descriptorKey shl 32 ushr 48).toInt(), productInfo.D(),
                        (descriptorKey shl 48 ushr 48).toInt().toShort()),
      Reflect.method(-8968220822617514813L, seed)
    ) as Y? ?: throw UnknownProductException(productInfo)

    val protocol = connection.protocol

    val backendPlugins = loadBackendPlugins(protocol, productInfo)

    val sessionService = invokeUnwrapped(null, Reflect.arguments(serviceKey),
                                         Reflect.method(-8938096083108755239L, seed)) as vu

    val hostId = connection.endpoint.a()
    @Suppress("UNCHECKED_CAST")
    val hostKey = Reflect.field(-8938107542503825098L, seed).get(null) as Key<String>

    return Lifetime.using { lifetime ->
      lifetime.bracketOrThrow(
        { openSessionWithLifetime(hostKey, connection, sessionService, endpoint, protocol, productInfo,
                                  platformProductDescriptor, backendPlugins) },
        { closeSession(sessionService, hostId, hostKey) }
      )
      val callerContext = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(callerContext) { handler() }
      }
      // the session stays open until the caller is cancelled; the lifetime then closes it
      awaitCancellation()
    }
  }

  private fun createSessionDescriptor(
    protocol: IProtocol,
    productInfo: f,
    platformProductDescriptor: Y,
    backendPlugins: List<D>,
    flsUrl: String
  ): vD {
    val seed = 105539318338140L
    val pluginKey = seed xor 0x5eb905dcf80eL
    val descriptorKey = seed xor 0x63e223205c2aL
    val keyHigh = (descriptorKey ushr 32).toInt()
    val keyMiddle = (descriptorKey shl 32 ushr 48).toInt()
    val keyLow = (descriptorKey shl 48 ushr 48).toInt()
    val fallbackKey = seed xor 0x54448687ca52L

    val onBackendPluginUse = { _: Project, enabled: Boolean -> forceDisconnectOnFalse(protocol, enabled) }
    val onLicensingFacade = { _: Project, facade: LicensingFacade -> pushLicensingFacade(protocol, facade) }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val defaultProjectFuture = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)

    if (productInfo.v()) {
      val matchingPlugin = productInfo.v().firstOrNull { plugin ->
        val pluginName = plugin.A()
        val owner = Reflect.field(6205804581383235382L, seed).get(null)
        val expectedName = invokeUnwrapped(owner, Reflect.arguments(pluginKey),
                                           Reflect.method(5992287307135825029L, seed)) as String?
        pluginName == expectedName
      }
      if (matchingPlugin != null) {
        return vn(keyHigh, platformProductDescriptor, productInfo.O(), productInfo.O(), backendPlugins, flsUrl,
                  defaultProjectFuture, keyMiddle, onBackendPluginUse, keyLow.toShort(), onLicensingFacade, configDir)
      }
    }
    return vY(platformProductDescriptor, productInfo.v(), productInfo.O(), productInfo.O(), productInfo.v(), fallbackKey,
              backendPlugins, flsUrl, defaultProjectFuture, onBackendPluginUse, onLicensingFacade, configDir)
  }

  private fun loadBackendPlugins(protocol: IProtocol, productInfo: f): List<D> {
    val seed = 40431765999779L
    val plugins = productInfo.v().map { plugin ->
      LOG.debug { decrypt(-1056115244, 1056142730, seed.toInt()) + plugin.v() }
      val id = PluginId.getId(plugin.O())
      val arguments = Reflect.arguments(plugin.v(), id, plugin.A(), plugin.v(), plugin.O(), plugin.A(),
                                        Producer { isPluginEnabled(protocol, id) })
      invokeUnwrapped(null, arguments, Reflect.method(-3107334262901380228L, seed)) as D
    }
    LOG.debug { decrypt(-1056115243, 1056133319, seed.toInt()) + plugins.size }
    return plugins
  }

  private fun openSessionWithLifetime(
    hostKey: Key<String>,
    connection: ThinClientConnection,
    sessionService: vu,
    endpoint: X,
    protocol: IProtocol,
    productInfo: f,
    platformProductDescriptor: Y,
    backendPlugins: List<D>
  ): vD {
    val seed = 16660729315556L
    val openKey = seed xor 0x418ff259d9c1L
    LOG.debug { decrypt(551183765, -551186158, seed.toInt()) }
    application.putUserData(hostKey, connection.endpoint.a())

    val endpointName = endpoint.a()
    val sessionFactory = Function<String, vD> { _ ->
      createSessionForCertificate(protocol, productInfo, platformProductDescriptor, backendPlugins, connection)
    }
    return invokeUnwrapped(sessionService, Reflect.arguments(endpointName, sessionFactory, openKey),
                           Reflect.method(4947193278393322597L, seed)) as vD
  }

  private fun createSessionForCertificate(
    protocol: IProtocol,
    productInfo: f,
    platformProductDescriptor: Y,
    backendPlugins: List<D>,
    connection: ThinClientConnection
  ): vD {
    val seed = 53479838253756L
    val certificate = connection.certificate
    val extensionOid: ASN1ObjectIdentifier = U.D.A()
    val oid = invokeUnwrapped(extensionOid, Reflect.noArguments(), Reflect.method(502181788685315509L, seed)) as String
    return createSessionDescriptor(protocol, productInfo, platformProductDescriptor, backendPlugins,
                                   CertificateExtensions.readExtension(certificate, oid))
  }

  private fun closeSession(sessionService: vu, hostId: String, hostKey: Key<String>) {
    val seed = 55580259995003L
    val closeKey = seed xor 0x1282a2d88b0cL
    invokeUnwrapped(
      sessionService,
      Reflect.arguments((closeKey ushr 32).toInt(), hostId, (closeKey shl 32 ushr 48).toInt(),
                        (closeKey shl 48 ushr 48).toInt().toShort()),
      Reflect.method(5278022708593303603L, seed)
    )
    application.removeUserData(hostKey)
  }

  private fun forceDisconnectOnFalse(protocol: IProtocol, enabled: Boolean) {
    val allowed = enabled && runBlockingCancellable {
      protocol.codeWithMeUnattendedHostControlModel.confirmBackendPlugins.startSuspending(Unit)
    }
    if (!allowed) {
      DisconnectHelper.forceDisconnect()
    }
  }

  private fun pushLicensingFacade(protocol: IProtocol, facade: LicensingFacade) {
    val seed = 16570541983058L
    val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
    val json = invokeUnwrapped(facade, Reflect.noArguments(), Reflect.method(-4533274870947661972L, seed)) as String
    licensingFacadeJson.set(json)
  }

  private fun isPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean =
    runBlockingCancellable {
      protocol.codeWithMeUnattendedHostControlModel.isBackendPluginEnabled.startSuspending(pluginId.idString)
    }

  // rethrows the target's own exception, as a direct call would
  private fun invokeUnwrapped(receiver: Any?, arguments: Array<out Any?>, method: Method): Any? =
    try {
      method.invoke(receiver, *arguments)
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }

  // decodes an entry of the string table and caches the result
  private fun decrypt(index: Int, key: Int, seed: Int): String {
    val slot = (index xor seed xor 0x2575) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    val shift = SUBSTITUTION[chars[0].code and 0xff]
    val mixed = key xor seed
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      } else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    val result = String(chars).intern()
    decryptedStrings[slot] = result
    return result
  }
}
