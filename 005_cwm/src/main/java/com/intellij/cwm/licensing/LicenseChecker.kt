/*
 * Decides whether a license is present and whether it passes checks by walking the key strings
 * from LicenseKeyStore. For each key it obtains a LicensingFacade and then a license string
 * through methods that ReflectionUtil resolves from numeric ids. hasValidLicense only asks whether
 * any license string exists. isLicenseValid also sorts the string by prefix and verifies it: a
 * token checked by TokenVerifier, a signed token checked against a certificate chain and a time
 * window, or an expiration timestamp accepted only on EAP builds. Constant strings come from a
 * companion table that loadEncodedStrings unpacks when the companion initialises and that
 * decodeString decodes and caches on first use.
 */
package com.intellij.cwm.licensing

import com.intellij.cwm.licensing.core.keys.KeyHolder
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.model.ReflectionUtil
import com.jetbrains.codeWithMe.verification.CertificateChain
import com.jetbrains.codeWithMe.verification.TokenVerifier
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date

/**
 * Because the constructor is private, only code inside this class can create an instance.
 */
class LicenseChecker private constructor() {
    fun isRegistryFlagSet(): Boolean {
        // The three arithmetic arguments only select the table slot and the per-string key inside
        // decodeString, and Registry.is returns that key's boolean value.
        val registryKey = decodeString(-267907080 - 11018, -267907080 - 27933, 58097754696972L.toInt())
        return Registry.`is`(registryKey)
    }

    /**
     * The key list is fetched again on every call, and both checkers go through it in order and
     * stop at the first key that succeeds.
     */
    fun getTrustedKeys(): List<String> = LicenseKeyStore.getKeyStrings()

    fun hasValidLicense(): Boolean {
        // This seed goes with every member id passed to ReflectionUtil in this method.
        val seed: Long = 71384514091299L
        // This is read once before the loop, and while it is non-null every key takes the continue
        // below, so the method returns false.
        val isServiceLicense = LicenseKeyStore.keyEntries

        try {
            // An empty key list skips the loop and returns false.
            for (key in getTrustedKeys()) {
                // Resolves the key holder instance; the lookup or the cast may fail.
                ReflectionUtil.getStaticField(-2599186866967566221L, seed).get(null) as KeyHolder

                if (isServiceLicense != null) {
                    continue
                }
                // A null facade moves on to the next key instead of failing the whole check.
                val licensingFacade = invokeUnwrapped(
                    ReflectionUtil.getMethod(-2599384018273838175L, seed), null, ReflectionUtil.noArgs()
                ) as LicensingFacade? ?: continue
                // The key is the only argument, and any non-null string counts as a license, with
                // no further verification.
                val license = invokeUnwrapped(
                    ReflectionUtil.getMethod(-2599215428380861631L, seed), licensingFacade, ReflectionUtil.argsOf(key)
                ) as String?
                if (license != null) {
                    return true
                }
            }

            return false
        } catch (exception: RuntimeException) {
            // unwrapException returns its argument unchanged, so the same RuntimeException is
            // rethrown; other Throwables raised through invokeUnwrapped are not caught here and
            // propagate as they are.
            throw LicenseChecker.unwrapException(exception)
        }
    }

    /**
     * Unlike hasValidLicense, failures inside the per-key check turn into false through
     * runCatching; only the KeyHolder lookup before that block can still throw out of this method.
     */
    fun isLicenseValid(): Boolean {
        val seed: Long = 29607576473025L
        val deprecatedTokenPrefixSeed: Long = seed xor 0x30135F757333L
        // The derived seed is split into three parts: high takes the top 32 bits, middle bits 16
        // to 31 and low bits 0 to 15. For example, 0x0000123456789ABC gives high 0x1234, middle
        // 0x5678 and low 0x9ABC.
        val deprecatedTokenPrefixHigh: Int = (deprecatedTokenPrefixSeed ushr 32).toInt()
        val deprecatedTokenPrefixMiddle: Int = (deprecatedTokenPrefixSeed shl 32 ushr 48).toInt()
        val deprecatedTokenPrefixLow: Short = (deprecatedTokenPrefixSeed shl 48 ushr 48).toShort()
        // Unlike the prefix seeds, this and the next three derived seeds are each passed whole as
        // a single Long argument.
        val jwtTokenPrefixSeed: Long = seed xor 0x1BD598A69F57L
        val licenseKeySeed: Long = seed xor 0x73DD4D4BE373L
        val intermediateCaSeed: Long = seed xor 0x4E9D76FA702CL
        val keyTimestampMaxSeed: Long = seed xor 0x2917CD33AD70L
        val expirationPrefixSeed: Long = seed xor 0x46C3B604743EL
        val expirationPrefixHigh: Int = (expirationPrefixSeed ushr 32).toInt()
        val expirationPrefixMiddle: Int = (expirationPrefixSeed shl 32 ushr 48).toInt()
        val expirationPrefixLow: Short = (expirationPrefixSeed shl 48 ushr 48).toShort()
        val isServiceLicense = LicenseKeyStore.keyEntries

        for (key in getTrustedKeys()) {
            // Resolves the key holder instance; the lookup or the cast may fail.
            ReflectionUtil.getStaticField(1085243616563526801L, seed).get(null) as KeyHolder

            if (isServiceLicense != null) {
                continue
            }
            // The check label lets each return@check end only this key's evaluation with a
            // Boolean.
            val isKeyValid = runCatching check@{
                val licensingFacade = invokeUnwrapped(
                    ReflectionUtil.getMethod(1085217980481736515L, seed), null, ReflectionUtil.noArgs()
                ) as LicensingFacade? ?: return@check false
                val license = invokeUnwrapped(
                    ReflectionUtil.getMethod(1085333802708504483L, seed), licensingFacade, ReflectionUtil.argsOf(key)
                ) as String? ?: return@check false

                val deprecatedTokenPrefix = invokeUnwrapped(
                    ReflectionUtil.getMethod(1084859234451401630L, seed),
                    null,
                    ReflectionUtil.argsOf(deprecatedTokenPrefixHigh, deprecatedTokenPrefixMiddle, deprecatedTokenPrefixLow)
                ) as String
                // The prefixes are tested in order, so a license that matches this one returns
                // here and never reaches the signed-token or expiration branches.
                if (license.startsWith(deprecatedTokenPrefix)) {
                    ReflectionUtil.getStaticField(1085243616563526801L, seed).get(null) as KeyHolder
                    val identifier = license.substring(deprecatedTokenPrefix.length)
                    // The nested runCatching turns any failure in building or calling the verifier
                    // into false for this key.
                    return@check runCatching {
                        val verifier = TokenVerifier(identifier)
                        val verifierResult = invokeUnwrapped(
                            ReflectionUtil.getMethod(1084892530200186333L, seed), verifier, ReflectionUtil.argsOf(key)
                        ) as Boolean
                        verifierResult.not()
                    }.getOrElse { false }
                }

                val jwtTokenPrefix = invokeUnwrapped(
                    ReflectionUtil.getMethod(1084955828315271649L, seed), null, ReflectionUtil.argsOf(jwtTokenPrefixSeed)
                ) as String

                // Reached only when the first prefix did not match.
                if (license.startsWith(jwtTokenPrefix)) {
                    ReflectionUtil.getStaticField(1085243616563526801L, seed).get(null) as KeyHolder
                    val tokenBody = license.substring(jwtTokenPrefix.length)
                    return@check runCatching {
                        val tokenParts = tokenBody.split("")
                        val base64decoder = invokeUnwrapped(
                            ReflectionUtil.getMethod(1085080892496081690L, seed), null, ReflectionUtil.noArgs()
                        ) as Base64.Decoder
                        // The fields are read by position: 0 certificate id, 1 decimal timestamp,
                        // 2 token id, 3 algorithm name, 4 and 5 Base64 signatures. Too few parts
                        // or a non-numeric timestamp throws, and the branch yields false.
                        val originalCertId = tokenParts[0]
                        val timestamp = tokenParts[1].toLong()
                        val tokenId = tokenParts[2]
                        val signatureAlgorithm = tokenParts[3]
                        // Malformed Base64 makes decode throw IllegalArgumentException, which also
                        // yields false.
                        val signatureLong = base64decoder.decode(tokenParts[4].toByteArray(StandardCharsets.UTF_8))
                        val signatureShort = base64decoder.decode(tokenParts[5].toByteArray(StandardCharsets.UTF_8))
                        val arrayList = mutableListOf<ByteArray>()
                        // Parts from index 6 onward are extra Base64 chunks kept in their original
                        // order; with exactly six parts the list stays empty.
                        for (partIndex in 6 until tokenParts.size) {
                            val bytes = base64decoder.decode(tokenParts[partIndex].toByteArray(StandardCharsets.UTF_8))
                            arrayList.add(bytes)
                        }
                        // The Signature object comes from the algorithm name carried in part 3.
                        val signature = invokeUnwrapped(
                            ReflectionUtil.getMethod(1085701788128816011L, seed), null, ReflectionUtil.argsOf(signatureAlgorithm)
                        ) as Signature
                        ReflectionUtil.getStaticField(1085243616563526801L, seed).get(null) as KeyHolder
                        val licenseKey = invokeUnwrapped(
                            ReflectionUtil.getMethod(1085763810346907246L, seed), null, ReflectionUtil.argsOf(licenseKeySeed)
                        ) as String
                        val intermediateCa = invokeUnwrapped(
                            ReflectionUtil.getMethod(1085840115916891353L, seed), null, ReflectionUtil.argsOf(intermediateCaSeed)
                        ) as String
                        // The chain is built from the UTF-8 bytes of two strings, the license key
                        // first and the intermediate CA second.
                        val certificateChain = CertificateChain(listOf(licenseKey.toByteArray(StandardCharsets.UTF_8), intermediateCa.toByteArray(StandardCharsets.UTF_8)))
                        // The short signature, the extra chunks and the flag true go into the
                        // chain call, and its result must expose the leaf certificate read next.
                        val chainResult = invokeUnwrapped(
                            ReflectionUtil.getMethod(1085886272499603958L, seed),
                            certificateChain,
                            ReflectionUtil.argsOf(signatureShort, arrayList, true)
                        )
                        val leafCertificate = invokeUnwrapped(
                            ReflectionUtil.getMethod(1085383774376103093L, seed), chainResult, ReflectionUtil.noArgs()
                        ) as X509Certificate
                        // The three calls on signature run in a fixed order: the leaf certificate,
                        // then the signed bytes, then the long signature, whose Boolean result
                        // decides validity.
                        invokeUnwrapped(
                            ReflectionUtil.getMethod(1085441152197072975L, seed), signature, ReflectionUtil.argsOf(leafCertificate as Certificate)
                        )
                        // The content is rebuilt from the parsed Long, not the raw text, so part 1
                        // must survive toLong and toString unchanged; for example, "0123" becomes
                        // "123" and the signature would no longer cover the same bytes.
                        val signedContent = timestamp.toString() + "" + tokenId
                        invokeUnwrapped(
                            ReflectionUtil.getMethod(1085572922664233909L, seed),
                            signature,
                            ReflectionUtil.argsOf(signedContent.toByteArray(StandardCharsets.UTF_8))
                        )
                        val isSignatureValid = invokeUnwrapped(
                            ReflectionUtil.getMethod(1085599995367787679L, seed), signature, ReflectionUtil.argsOf(signatureLong)
                        ) as Boolean

                        // Both conditions must hold: the signature verifies, and part 0 equals
                        // part 2 exactly.
                        if (isSignatureValid && originalCertId == tokenId) {
                            val longValue = invokeUnwrapped(
                                ReflectionUtil.getMethod(886366690173514460L, seed), null, ReflectionUtil.noArgs()
                            ) as Long

                            // The absolute value makes timestamps earlier or later than the
                            // current value count alike. For example, a current value of 1000 and
                            // a timestamp of 400 give a difference of 600.
                            val timeDifference = Math.abs(longValue - timestamp)
                            val keyTimestampMax = invokeUnwrapped(
                                ReflectionUtil.getMethod(1086250966070154012L, seed), null, ReflectionUtil.argsOf(keyTimestampMaxSeed)
                            ) as Long

                            // The comparison is strict, so a difference exactly equal to the
                            // maximum is rejected.
                            timeDifference < keyTimestampMax
                        } else {
                            false
                        }
                    }.getOrElse { false }
                }

                val expirationPrefix = invokeUnwrapped(
                    ReflectionUtil.getMethod(1086328562249241926L, seed),
                    null,
                    ReflectionUtil.argsOf(expirationPrefixHigh, expirationPrefixMiddle, expirationPrefixLow)
                ) as String

                // On non-EAP builds this branch is skipped even when the prefix matches, and the
                // key evaluates to false.
                if (license.startsWith(expirationPrefix) && ApplicationInfoImpl.getShadowInstance().isEAP) {
                    ReflectionUtil.getStaticField(1085243616563526801L, seed).get(null) as KeyHolder
                    val expirationTimestamp = license.substring(expirationPrefix.length)
                    return@check runCatching {
                        // Date(long) reads the text as epoch milliseconds, and the license is
                        // valid only while now is strictly before that instant; unparsable text
                        // gives false.
                        Date().before(Date(expirationTimestamp.toLong()))
                    }.getOrElse { false }
                }
                // A license with none of the three prefixes is not valid.
                false
            }.getOrElse { false }

            // The first key that evaluates true ends the search with true.
            if (isKeyValid) {
                return true
            }
        }

        return false
    }

    companion object {
        /**
         * The seven masks are cycled by character position j % 7 in loadEncodedStrings and
         * combined with each block's adjustment.
         */
        private val MASKS: IntArray = intArrayOf(51, 32, 96, 16, 95, 57, 58)

        /**
         * Companion properties initialise in declaration order, so MASKS must stay above this line
         * because loadEncodedStrings reads it during initialisation.
         */
        private val encodedStrings: Array<String?> = LicenseChecker.loadEncodedStrings()
        /**
         * This lazily filled cache has the same nine slots as encodedStrings, so each slot is
         * decoded at most once and later calls reuse it.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(9)

        /**
         * It returns the same Throwable, so callers rethrow exactly what they caught.
         */
        private fun unwrapException(exception: Throwable): Throwable = exception

        // Invokes the method and rethrows the exception raised by its body.
        private fun invokeUnwrapped(method: Method, receiver: Any?, args: Array<*>): Any? =
            try {
                // A null receiver is used for static methods, and the argument array is spread
                // into varargs.
                method.invoke(receiver, *args)
            } catch (exception: InvocationTargetException) {
                // This surfaces the exception thrown by the reflected method's body instead of the
                // reflection wrapper.
                throw exception.targetException
            }

        @JvmStatic
        private fun decodeString(indexPart: Int, keyPart: Int, salt: Int): String {
            // Infix operators evaluate left to right here, giving ((indexPart xor salt) xor 0x9e2)
            // and 0xffff. The result must fall in 0 to 8, or the array access throws.
            val index = indexPart xor salt xor 0x9e2 and 0xffff
            if (LicenseChecker.decodedStrings[index] == null) {
                val chars = LicenseChecker.encodedStrings[index]!!.toCharArray()
                // The shift comes from OPS, indexed by the low byte of the first encoded
                // character.
                val shift = LicenseChecker.OPS[chars[0].code and 0xff]
                // The low byte of mixedKey seeds the even positions and the second byte seeds the
                // odd positions.
                val mixedKey = keyPart xor salt
                var evenKey = (mixedKey and 0xff) - shift
                // This wraps the value back into 0 to 255. For example, a low byte of 10 with a
                // shift of 25 gives -15, which becomes 241.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = (mixedKey and 0xffff ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // The two rolling keys are independent, and each next key is an 8-bit rotate right
                // by 3 XOR the decoded character. For example, key 0x01 becomes 0x20 XOR that
                // character, so every character depends on all earlier characters of the same
                // parity.
                for (position in chars.indices) {
                    val c = chars[position]
                    if (position % 2 == 0) {
                        chars[position] = (c.code xor evenKey).toChar()
                        evenKey = (evenKey ushr 3 or (evenKey shl 5) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (c.code xor oddKey).toChar()
                        oddKey = (oddKey ushr 3 or (oddKey shl 5) xor chars[position].code) and 0xff
                    }
                }
                // Interning lets equal decoded strings share one instance.
                LicenseChecker.decodedStrings[index] = String(chars).intern()
            }
            return LicenseChecker.decodedStrings[index]!!
        }

        /**
         * The table is indexed by a value masked to 0 to 255, so it needs 256 entries. It is read
         * only when decodeString runs, which happens after the companion has initialised.
         */
        private val OPS: IntArray = intArrayOf(
            25, 182, 243, 56, 185, 167, 9, 141, 13, 57,
            103, 235, 224, 19, 231, 175, 47, 96, 118, 29,
            101, 60, 35, 191, 79, 221, 46, 233, 166, 156,
            114, 137, 210, 229, 223, 72, 87, 67, 54, 135,
            134, 132, 161, 130, 113, 50, 164, 186, 70, 110,
            48, 52, 170, 253, 247, 193, 180, 222, 178, 42,
            61, 36, 239, 169, 153, 181, 149, 105, 119, 74,
            145, 84, 158, 44, 82, 100, 162, 219, 23, 123,
            138, 184, 95, 26, 31, 115, 154, 7, 216, 173,
            71, 129, 204, 111, 17, 102, 189, 147, 207, 251,
            37, 165, 230, 196, 15, 124, 192, 121, 254, 58,
            215, 77, 8, 218, 43, 80, 194, 120, 88, 59,
            89, 199, 98, 136, 93, 143, 133, 5, 242, 41,
            45, 122, 248, 4, 68, 183, 144, 213, 220, 198,
            92, 125, 234, 86, 30, 214, 197, 40, 27, 94,
            16, 106, 172, 228, 202, 227, 99, 232, 212, 252,
            112, 176, 131, 203, 159, 146, 65, 91, 12, 150,
            6, 206, 22, 32, 11, 51, 85, 160, 241, 151,
            127, 238, 250, 90, 249, 78, 109, 152, 18, 64,
            117, 39, 128, 20, 76, 107, 49, 1, 179, 155,
            195, 126, 244, 245, 10, 225, 63, 97, 255, 240,
            140, 81, 2, 139, 34, 157, 75, 142, 190, 148,
            211, 187, 66, 14, 62, 69, 236, 226, 0, 24,
            174, 21, 33, 237, 3, 246, 108, 168, 171, 188,
            208, 205, 53, 73, 38, 28, 116, 104, 83, 209,
            177, 163, 55, 200, 201, 217
        )

        // Unpacks the string table: each block starts with a chunk of known length,
        // every further chunk is preceded by a char holding its length.
        private fun loadEncodedStrings(): Array<String?> = arrayOfNulls<String>(9).also {
            // The index runs on across both blocks, so together they must yield no more than nine
            // chunks.
            var index = 0
            // Each triple holds the packed text, the length of its first chunk and the block's XOR
            // adjustment.
            for ((packed, firstLength, adjustment) in listOf(Triple("", 24, 53), Triple("", 11, 67))) {
                var length = firstLength
                var offset = 0
                while (true) {
                    val substring = packed.substring(offset, offset + length).toCharArray()
                    for (j in substring.indices) {
                        val c = substring[j]
                        // Each character is XORed with the adjustment XOR the cycled mask. For
                        // example, adjustment 53 at j = 0 uses 53 XOR 51 = 6.
                        substring[j] = (c.code xor (adjustment xor LicenseChecker.MASKS[j % 7])).toChar()
                    }
                    it[index++] = String(substring).intern()
                    offset += length
                    // A block ends once the offset reaches the end of the packed text.
                    if (offset >= packed.length) {
                        break
                    }
                    // The character that encodes the next chunk's length is read and then skipped,
                    // so the length itself is never decoded as data.
                    length = packed[offset].code
                    offset++
                }
            }
        }
    }
}
