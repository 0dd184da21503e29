/*
 * Measures font metrics (advances of the ASCII code points plus one CJK and one Hangul width) and
 * publishes them to a remote control session. Metrics are produced for UI, editor and monospaced
 * fonts at every monitor scale and rendering-hint combination. initialize hooks display,
 * look-and-feel, color-scheme and registry changes to updateFontMetrics, which rebuilds the full
 * set through getTextRenderingProperties and captureScaledMetrics. A second path starts at
 * onMisSizedTextRendering, which batches unknown keys into one invokeLater; sendMetricsIfNotYet
 * then fires only keys not yet sent. Both paths share monitorScales and sentMetricsKeys, and the
 * batching depends on scheduledMetricsKeys being emptied by that queued task.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.SwingUtilities
import javax.swing.UIManager
import sun.java2d.SunGraphicsEnvironment
import kotlin.math.roundToInt

private val logger: Logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)

/**
 * Keeps per-session state: the metric keys the client already holds, the keys waiting for the next
 * batch, and the current list of monitor scales.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // Used by captureMetrics both to build metrics for a font and render context and to read single
  // code point widths from them.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  // The cast throws ClassCastException if the local environment is of another type;
  // updateMonitorScales reads screenDevices from it.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  // Distinct, sorted scale factors of all screen devices
  private val monitorScales = Property<List<Double>>(emptyList())

  companion object {
    // Holds 45 entries; decryptString indexes it and requires the selected entry to be non-null.
    private val encryptedStrings: Array<String?>
    // Cache of decoded results with the same size as encryptedStrings.
    private val decryptedStrings: Array<String?>

    // Per-string offsets, selected by the first character of the encrypted string
    private val charOffsets = intArrayOf(
      242, 149, 228, 146, 2, 16, 47, 253, 210, 212,
      138, 179, 14, 73, 59, 173, 57, 6, 220, 56,
      188, 151, 26, 76, 29, 170, 123, 167, 13, 189,
      204, 5, 114, 231, 3, 67, 136, 106, 191, 137,
      217, 112, 85, 95, 25, 74, 255, 201, 27, 157,
      18, 90, 239, 140, 108, 240, 23, 144, 176, 1,
      11, 34, 41, 113, 171, 121, 116, 243, 91, 128,
      44, 254, 164, 117, 247, 33, 156, 225, 104, 53,
      209, 161, 154, 196, 162, 202, 214, 45, 48, 215,
      105, 70, 22, 148, 166, 60, 224, 163, 183, 39,
      20, 17, 184, 61, 127, 160, 248, 131, 31, 51,
      55, 244, 118, 142, 130, 234, 132, 78, 178, 83,
      174, 187, 97, 109, 229, 150, 237, 111, 28, 100,
      69, 199, 43, 46, 125, 235, 66, 169, 143, 87,
      219, 168, 249, 79, 38, 68, 222, 64, 246, 115,
      139, 110, 226, 208, 7, 155, 175, 124, 241, 84,
      12, 30, 152, 134, 205, 216, 233, 37, 206, 32,
      232, 158, 96, 223, 103, 15, 120, 172, 147, 81,
      195, 54, 71, 145, 62, 198, 99, 238, 236, 194,
      35, 19, 52, 107, 50, 89, 200, 218, 227, 177,
      126, 203, 98, 141, 129, 8, 58, 193, 88, 10,
      4, 93, 122, 75, 0, 153, 181, 250, 245, 92,
      63, 182, 133, 186, 213, 86, 207, 197, 221, 9,
      135, 80, 36, 190, 94, 251, 77, 211, 102, 192,
      72, 230, 42, 40, 252, 119, 185, 65, 159, 180,
      101, 24, 21, 165, 49, 82
    )

    init {
      // Unpacks the length-prefixed string table: two packed sources, each chunk XOR-masked
      val strings = arrayOfNulls<String>(45)
      val masks = intArrayOf(8, 86, 30, 75, 62, 109, 31)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 'F'.code
      var position = -1
      var xorKey = 78
      var secondSource = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (xorKey xor masks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (secondSource) {
          break
        }
        packed = ""
        packedLength = packed.length
        chunkLength = 2
        position = -1
        xorKey = 91
        secondSource = true
      }
      encryptedStrings = strings
      // Starts with every slot null, so the first decryptString call for an index decodes it and
      // later calls reuse the result.
      decryptedStrings = arrayOfNulls(45)
    }

    // For each scale, captures one metrics entry with the hints that match the font type, then
    // extra entries where editor and UI hints differ. For example, an Editor font whose AA and FM
    // hints both differ yields three entries per scale: (editorAA, editorFM), (uiAA, uiFM) and
    // (uiAA, editorFM). A Monospaced font always yields one entry per scale, and an empty scale
    // list yields an empty result.
    private fun captureScaledMetrics(scales : List<Double>,
                                     reporter: ThinClientFontMetricsReporter,
                                     editorAAHint: Any,
                                     uiAAHint: Any,
                                     editorFMHint: Any,
                                     uiFMHint: Any,
                                     fontType: FontType,
                                     font: java.awt.Font,
                                     fontStyle: Int,
                                     fontSize: Float) : List<FontMetrics> {
      val result = mutableListOf<FontMetrics>()
      for (scale in scales) {
        val transform = AffineTransform.getScaleInstance(scale, scale)
        // Only Editor uses editor hints; UI and Monospaced both use the UI hints.
        val aaHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
        val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
        result.add(reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint, fmHint))
        // UI fonts also get the editor FM variant when the FM hints differ. Editor fonts get a
        // UI-hint variant when either hint differs. Monospaced never enters this branch.
        if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) ||
            (fontType == FontType.Editor && editorAAHint != uiAAHint)) {
          // Swaps in the FM hint of the other kind. For an Editor font whose only difference is
          // AA, the result is (uiAA, uiFM).
          val alternativeFMHint = if (fontType == FontType.Editor) uiFMHint else editorFMHint
          // AAHint is asymmetrical as it still should be UI, not editor
          result.add(reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, alternativeFMHint))
        }
        // Adds the mixed combination, which neither branch above covers when both hints differ for
        // an Editor font.
        if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
          result.add(reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, editorFMHint))
        }
      }
      return result
    }

    // Resolves a table entry from three ints and returns the interned decoded text. The cache is
    // keyed only by index, so the seed takes effect only on the first call for that index.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Keeps the low 16 bits after the xor; the result must be below 45 or the array access
      // throws.
      val index = (id xor key xor 0xffffc7ce.toInt()) and 0xffff
      val cached = decryptedStrings[index]
      if (cached != null) {
        return cached
      }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the entry's first char selects a value from charOffsets.
      val offset = charOffsets[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even and odd positions get separate byte keys: the low byte and the second byte of seed
      // xor key, each minus the offset and wrapped into 0..255. For example, a low byte of 16 with
      // an offset of 40 gives -24, which becomes 232.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // After each char, its parity's key is rotated right by 3 bits within a byte and xored with
      // the decoded char. Each output therefore depends on the earlier chars of the same parity,
      // so decoding must run from the start.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching make repeated lookups return the same instance without decoding
      // again.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }

  // Keys the client is known to have. A full update replaces its content, and sendMetricsIfNotYet
  // adds to it.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Keys collected here are sent together in the next EDT iteration
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  // updateMonitorScales runs directly after the display listener is registered, so monitorScales
  // holds real values before updateFontMetrics is attached to it.
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // The Long-to-Int conversion keeps only the low 32 bits; that value is the key argument for
    // the decryptString calls below.
    val stringKey = 4603672607441L.toInt()
    // Ends the message bus connection and both registry listeners when the lifetime terminates.
    val disposable = lifetime.createNestedDisposable()
    addDisplayChangeListener(lifetime) {
      // Display change callbacks are moved to the EDT before the scales are recomputed.
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    updateMonitorScales()
    // A change of the scale list triggers a full resend of the rendering properties.
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    val messageBusConnection = ApplicationManager.getApplication().messageBus.connect(disposable)
    messageBusConnection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
    messageBusConnection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })

    // Registry changes are also marshalled to the EDT before a full update.
    Registry.get(decryptString(532348163, -532337593, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)

    Registry.get(decryptString(532348162, 532332270, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)
  }

  // Reads the X scale of each screen's default transform, then removes duplicates and sorts. For
  // example, monitors at 2.0, 1.0 and 2.0 give [1.0, 2.0].
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct()
      .sorted()
  }

  private fun updateFontMetrics(
    session: RemoteControlSession,
  ) {
    // Uses false as the default, so the method does nothing unless this registry flag is set.
    if (Registry.`is`(decryptString(-1118177791, 1118192575, 17301246456293L.toInt()), false)) {
      val properties = getTextRenderingProperties()
      session.textRenderingProperties.set(properties)

      // Every time renderer configuration changes, reset the set of sent metrics keys
      sentMetricsKeys.clear()
      // Marks only the keys included in this update as sent, so keys added earlier by the
      // on-demand path can be sent again.
      properties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
    }
  }

  // Turns the font and hints of a Graphics2D into a metrics key and queues it for sending. It only
  // does this when a registry flag is on and the font family matches one of three names.
  override fun onMisSizedTextRendering(
    session: RemoteControlSession,
    g: Graphics2D
  ) {
    val stringKey = 121608476328015L.toInt()
    if (!Registry.`is`(decryptString(-772323426, -772322113, stringKey), false)) {
      return
    }

    val font = g.font
    val familyName = font.family
    val fontType = when (familyName) {
      decryptString(-772323423, -772309224, stringKey) -> FontType.UI
      decryptString(-772323421, -772314794, stringKey) -> FontType.Editor
      decryptString(-772323424, -772337830, stringKey) -> FontType.Monospaced
      else -> return
    }

    val fontStyle = font.style
    val fontSize = font.size2D
    // Uses the device's default transform scale, the same source as updateMonitorScales, so keys
    // match the precomputed ones.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antiAliasingAwtHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
    val antiAliasingHint = antiAliasingAwtHint.textAntiAliasingHintToLx()
    val fractionalMetricsAwtHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
    val fractionalMetricsHint = fractionalMetricsAwtHint.fractionalMetricsEnabled()

    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, antiAliasingHint, fractionalMetricsHint)
    // Read before the add, so only the call that makes the set non-empty schedules a flush. For
    // example, three distinct keys reported before the EDT runs produce one invokeLater and one
    // batch.
    val isFirstKey = scheduledMetricsKeys.isEmpty()

    // A key already pending in this batch is ignored.
    if (!scheduledMetricsKeys.add(key)) {
      return
    }

    if (isFirstKey) {
      // See the comment to "scheduledMetricsKeys"
      SwingUtilities.invokeLater {
        // Sends first and clears afterwards. While the send runs the set stays non-empty, so no
        // second flush is scheduled; clearing lets the next report schedule a new one.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  // Skips every key already in sentMetricsKeys and marks the others as sent before measuring them.
  // All new metrics go out in one event, and nothing is fired when every key was known.
  private fun sendMetricsIfNotYet(
    session: RemoteControlSession,
    keys: Collection<FontMetricsKey>
  ) {
    val stringKey = 89858036528085L.toInt()
    val metricsToSend = mutableListOf<FontMetrics>()

    for (key in keys) {
        val isFirstTimeSent = sentMetricsKeys.add(key)
        if (!isFirstTimeSent) {
          logger.debug {
            decryptString(1269249075, -1269260458, stringKey) + key + decryptString(1269249074, 1269241001, stringKey)
          }
          continue
        }

        // Rebuilds the font from the current settings and the key's style and size rather than
        // from the original Graphics2D. Editor fonts go through FontFamilyService with the
        // scheme's subfamilies.
        val font = when (key.fontType) {
          FontType.Editor -> EditorColorsManager.getInstance().globalScheme.fontPreferences.run {
            FontFamilyService.getFont(decryptString(1269249081, 1269242572, stringKey), regularSubFamily, boldSubFamily, key.style, key.fontSize)
          }
          FontType.UI -> UIManager.getFont(decryptString(1269249086, 1269239786, stringKey))
            .deriveFont(key.style, key.fontSize)
          FontType.Monospaced -> UIManager.getFont(decryptString(1269249085, 1269266443, stringKey))
            .deriveFont(key.style, key.fontSize)
        }
        // Rebuilds a uniform scale transform from the float scale stored in the key.
        val transform = key.monitorScale.toDouble().let { AffineTransform.getScaleInstance(it, it) }
        val antialiasingHint = key.antiAliasing.toAwtHint()
        val fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint()
        val capturedMetrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, antialiasingHint, fractionalMetricsHint)
        logger.info(decryptString(1269249084, -1269248695, stringKey) + key)
        metricsToSend.add(capturedMetrics)
      }

      // Firing is skipped for an empty list.
      if (metricsToSend.isNotEmpty()) {
        session.additionalFontMetrics.fire(metricsToSend)
      }
    }

  // Builds a FontRenderContext from the transform and hints and measures widths of code points 0
  // through 127. It also measures one CJK and one Hangul width, and stores the results under a key
  // converted back from the AWT hints. Only transform.scaleX goes into the key, so the key matches
  // those built from scaleX in onMisSizedTextRendering.
  private fun captureMetrics(fontType: FontType,
                             font: java.awt.Font,
                             fontStyle: Int,
                             fontSize: Float,
                             transform: AffineTransform,
                             antialiasingHint: Any,
                             fractionalMetricsHint: Any): FontMetrics {
    val context = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(font, context)
    // Advances of the ASCII code points
    val advances = (0..127).map { fontMetricsAccessor.codePointWidth(metrics, it) }.toFloatArray()

    // Editor fonts are wrapped with fallback before the two wide code points are measured; other
    // types use the font unchanged.
    val normalizedFontForCjkWidth = if (fontType == FontType.Editor) {
      UIUtil.getFontWithFallback(font)
    } else {
      font
    }
    val normalizedFontMetrics = fontMetricsAccessor.getMetrics(normalizedFontForCjkWidth, context)
    // U+4E00, a CJK ideograph
    val zhWidth = fontMetricsAccessor.codePointWidth(normalizedFontMetrics, 19968)
    // U+AC00, a Hangul syllable
    val koWidth = fontMetricsAccessor.codePointWidth(normalizedFontMetrics, 44032)

    // The hints are converted back to the model's form, so keys from this path compare equal to
    // keys built in onMisSizedTextRendering.
    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetricsHint.fractionalMetricsEnabled(),
      ),
      CharacterAdvances(advances, zhWidth, koWidth)
    )
  }

  // Scales by 1.1 and rounds to a whole size; for example, 13 gives 14.3 and then 14, and 12 gives
  // 13.2 and then 13.
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Size and style pairs of the UI font variants whose metrics are sent ahead of time.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) : List<Pair<Float, Int>> {
    // For a base size of 13 this gives 14 plain, 13 bold, and 13, 12, 11 and 9 plain.
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      baseUiFontSize - 1 to Font.PLAIN,
      baseUiFontSize - 2 to Font.PLAIN,
      baseUiFontSize - 4 to Font.PLAIN
    )
  }

  // Reads the current UI and editor hints, precomputes metrics for the three font kinds when their
  // names match expected values, and logs what was produced. The two anti-aliasing hints must be
  // non-null because of the !! below.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 68981968544054L.toInt()
    val uiAntiAliasingAwtHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsAwtHint = AppUIUtil.adjustedFractionalMetricsValue
    val editorAntiAliasingAwtHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsAwtHint = UISettings.editorFractionalMetricsHint

    // Snapshot of the scales; if it is empty, no metrics are captured but the hints are still
    // returned.
    val scales = monitorScales.value
    val uiAntiAliasingHint = uiAntiAliasingAwtHint!!.textAntiAliasingHintToLx()
    val uiFractionalMetricsHint = uiFractionalMetricsAwtHint.fractionalMetricsEnabled()
    val editorAntiAliasingHint = editorAntiAliasingAwtHint!!.textAntiAliasingHintToLx()
    val editorFractionalMetricsHint = editorFractionalMetricsAwtHint.fractionalMetricsEnabled()
    logger.info(decryptString(-498800901, -498819095, stringKey) + uiAntiAliasingHint +
                decryptString(-498800900, -498815411, stringKey) + uiFractionalMetricsHint +
                decryptString(-498800899, -498805205, stringKey) + editorAntiAliasingHint +
                decryptString(-498800898, 498797849, stringKey) + editorFractionalMetricsHint +
                decryptString(-498800897, -498820621, stringKey) + scales)

    val generatedFontMetrics = mutableListOf<FontMetrics>()

    // UI regular font logging
    val uiRegularFont = UIManager.getFont(decryptString(-498800912, -498806677, stringKey))
    val uiRegularFontSize = uiRegularFont.size2D
    val uiRegularFontName = uiRegularFont.name
    // Metrics are captured only when the UI font has one specific name; otherwise only a message
    // is logged.
    if (uiRegularFontName == decryptString(-498800911, -498811785, stringKey)) {
      val testedDefaultUISizes = typicallyUsedFontVariants(uiRegularFontSize)
      // Each variant runs through captureScaledMetrics. For example, six variants, two scales and
      // differing FM hints give 6 × 2 × 2 = 24 entries.
      generatedFontMetrics.addAll(testedDefaultUISizes.flatMap { (size, style) ->
        captureScaledMetrics(scales, this,
                             editorAntiAliasingAwtHint, uiAntiAliasingAwtHint,
                             editorFractionalMetricsAwtHint, uiFractionalMetricsAwtHint,
                             FontType.UI, uiRegularFont.deriveFont(style, size),
                             style, size)
      })
      // At this point the list holds only UI entries, so these are the UI sizes actually captured.
      val reportedSizes = generatedFontMetrics.map { it.key.fontSize }.distinct()
      logger.info(decryptString(-498800910, 498811875, stringKey) + uiRegularFont.name +
                  decryptString(-498800909, -498821768, stringKey) + reportedSizes)
    } else {
      logger.info(decryptString(-498800908, -498825841, stringKey))
    }

    // Editor font logging
    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = fontPreferences.fontFamily
    // As with the UI font, editor metrics are captured only for one specific family name.
    if (editorFontFamily == decryptString(-498800905, 498800183, stringKey)) {
      val uiRegularFontSizeFloat = uiRegularFont.size2D
      // The set removes duplicate sizes. For example, an editor size of 13 with a UI size of 13
      // gives {13.0, 14.0}.
      val editorDefaultSizes = setOf(fontPreferences.getSize2D(editorFontFamily), uiRegularFontSizeFloat, aiPanelDefaultFontSize(uiRegularFontSizeFloat))
      val regularFontSubfamily = fontPreferences.regularSubFamily
      val boldFontSubfamily = fontPreferences.boldSubFamily

      // Styles 0 to 3 are AWT's PLAIN, BOLD, ITALIC and BOLD|ITALIC, so every size is captured in
      // all four styles.
      generatedFontMetrics.addAll(editorDefaultSizes.flatMap { editorFontSize ->
        (0..3).flatMap { style ->
          captureScaledMetrics(scales, this,
                               editorAntiAliasingAwtHint, uiAntiAliasingAwtHint,
                               editorFractionalMetricsAwtHint, uiFractionalMetricsAwtHint,
                               FontType.Editor,
                               FontFamilyService.getFont(editorFontFamily, regularFontSubfamily, boldFontSubfamily, style, editorFontSize),
                               style, editorFontSize)
        }
      })
      logger.info(decryptString(-498800919, -498804900, stringKey) + editorFontFamily +
                  decryptString(-498800918, -498823369, stringKey) + editorDefaultSizes)
    } else {
      logger.info(decryptString(-498800917, -498813626, stringKey))
    }

    // Monospaced font logging
    val monospacedFont = UIManager.getFont(decryptString(-498800916, 498804389, stringKey))
    val monospacedFontSize = monospacedFont.size2D
    val monospacedFontName = monospacedFont.name
    // Monospaced gets a single plain entry per scale at its own size, always with the UI hints.
    if (monospacedFontName == decryptString(-498800915, 498822944, stringKey)) {
      generatedFontMetrics.addAll(captureScaledMetrics(scales, this,
                                                       editorAntiAliasingAwtHint, uiAntiAliasingAwtHint,
                                                       editorFractionalMetricsAwtHint, uiFractionalMetricsAwtHint,
                                                       FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedFontSize))
      logger.info(decryptString(-498800914, -498816440, stringKey) + monospacedFontSize)
    } else {
      logger.info(decryptString(-498800913, 498797173, stringKey))
    }

    // Carries the full metrics list, which updateFontMetrics sends and records as already sent.
    return RemoteTextRenderingProperties(
      uiAntiAliasingHint,
      uiFractionalMetricsHint,
      editorAntiAliasingHint,
      editorFractionalMetricsHint,
      generatedFontMetrics
    )
  }
}
