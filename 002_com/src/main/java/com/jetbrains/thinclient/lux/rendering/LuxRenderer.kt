/*
 * Replays remote drawing operations from the LxGraphics model onto an offscreen buffer, and copies
 * that buffer onto the Swing panel when draw is called. Each incoming batch is either held in
 * drawOperationsBuffer until a buffer exists or sent through processDrawOperations. That method
 * folds each operation's state changes into one shared LuxGraphicsState, pushes that state onto a
 * fresh Graphics2D, and dispatches the command by its type. Buffer recreation goes through
 * updateRenderer: it runs at once while no buffer exists, and otherwise through a merging queue
 * whose delay follows a registry value. Text commands are measured against the sender's target box
 * and rescaled when the sizes disagree.
 */
package com.jetbrains.thinclient.lux.rendering

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.icons.HiDPIImage
import com.intellij.util.ui.FontInfo
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.codeWithMe.model.Reflect
import com.jetbrains.rd.ide.model.LxAliasingStateChange
import com.jetbrains.rd.ide.model.LxBackgroundColorStateChange
import com.jetbrains.rd.ide.model.LxClearStateCommand
import com.jetbrains.rd.ide.model.LxClipStateChange
import com.jetbrains.rd.ide.model.LxColorPaint
import com.jetbrains.rd.ide.model.LxCompositeStateChange
import com.jetbrains.rd.ide.model.LxCopyAreaCommand
import com.jetbrains.rd.ide.model.LxDrawCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphShapeCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphTextCommand
import com.jetbrains.rd.ide.model.LxDrawImageCommand
import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawShapeCommand
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.ide.model.LxFillShapeCommand
import com.jetbrains.rd.ide.model.LxFontStateChange
import com.jetbrains.rd.ide.model.LxGradientPaint
import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.ide.model.LxImage
import com.jetbrains.rd.ide.model.LxLinearGradientPaint
import com.jetbrains.rd.ide.model.LxPaint
import com.jetbrains.rd.ide.model.LxPaintStateChange
import com.jetbrains.rd.ide.model.LxRadialGradientPaint
import com.jetbrains.rd.ide.model.LxStateChange
import com.jetbrains.rd.ide.model.LxStrokeStateChange
import com.jetbrains.rd.ide.model.LxTexturePaint
import com.jetbrains.rd.ide.model.LxTransformStateChange
import com.jetbrains.rd.platform.codeWithMe.lux.LuxTransform
import com.jetbrains.rd.platform.codeWithMe.lux.XorCompositeStub
import com.jetbrains.rd.platform.codeWithMe.lux.awt.LuxGraphicsState
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxDouble
import com.jetbrains.rd.platform.codeWithMe.lux.metricsAreSyncedFor
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.statistic.LuxRendererStatistics
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost
import java.awt.Composite
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.LinearGradientPaint
import java.awt.MultipleGradientPaint
import java.awt.Paint
import java.awt.RadialGradientPaint
import java.awt.RenderingHints
import java.awt.Stroke
import java.awt.TexturePaint
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.lang.reflect.InvocationTargetException
import javax.swing.SwingUtilities
import kotlin.math.abs

/**
 * Shared by the renderer and its companion; the trace and debug checks keep message strings from
 * being built when those levels are off.
 */
private val logger = logger<LuxRenderer>()

/**
 * The lifetime drives the model subscription, the nested disposable, and the final release of the
 * buffer and of this panel's cached images.
 */
class LuxRenderer(val lifetime: Lifetime, val component: LuxFrontendPanel, model: LxGraphics) {

  //Could be volatile or just bufferedImage
  private val bufferManager: LuxBufferManager = if (useVolatileBuffer()) {
    LuxVolatileImageBufferManager(component)
  } else {
    LuxBufferedImageBufferManager(component)
  }
  // One state object lives across batches, so a change sent in one batch still applies to later
  // operations until it is overridden or an LxClearStateCommand resets it.
  private val state = LuxGraphicsState()
  private val statistics = LuxRendererStatistics()
  // Holds operations that arrive while no buffer exists yet; doRecreateBitmap replays them once on
  // the first successful creation and then empties the list.
  private val drawOperationsBuffer = mutableListOf<LxDrawOperation>()
  // Notified in insertion order after each applied operation, after each buffer creation and after
  // each copy to the screen.
  val listeners = mutableListOf<LuxRendererListener>()
  // Ends together with the lifetime, and owns both the registry listener and the merging queue
  // below.
  private val disposable = lifetime.createNestedDisposable(decryptString(434041050, -434013186, 86041513857163L))
  // Merge delay in milliseconds for buffer recreation; a value of 0 makes queueRecreateBitmap
  // recreate at once instead of queueing.
  private val updateBitmapTimespan = Registry.get(decryptString(434041053, -434018063, 86041513857163L))
  // Active from construction, so queued BitmapUpdates run after the delay; several requests within
  // one delay collapse into a single recreation through BitmapUpdate.canEat.
  private val updateBitmapQueue =
    MergingUpdateQueue(decryptString(434041052, 434043535, 86041513857163L), updateBitmapTimespan.asInteger(), true,
                       MergingUpdateQueue.ANY_COMPONENT, disposable)

  /**
   * true if [model].drawOperations was't fired with any non-empty values yet.
   */
  private var noDrawCommandReceivedYet = true

  init {
    // Keeps the queue's merge delay in step with the registry value for as long as the renderer
    // lives.
    updateBitmapTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateBitmapQueue.mergingTimeSpan = value.asInteger()
      }
    }, disposable)
    // Empty batches are ignored entirely, so they neither draw nor clear noDrawCommandReceivedYet.
    model.drawOperations.advise(lifetime) { op ->
      if (op.isNotEmpty()) {
        noDrawCommandReceivedYet = false

        // Nothing can be drawn without a buffer, so the batch is kept for replay instead of being
        // dropped.
        if (!bufferManager.hasBuffer()) {
          drawOperationsBuffer.addAll(op)
        } else {
          // A registry flag chooses between deferring the batch to the Swing event thread and
          // drawing on the thread that delivered it.
          if (Registry.`is`(decryptString(119191619, -119196546, 38289752643634L))) SwingUtilities.invokeLater { processDrawOperations(op) }
          else processDrawOperations(op)
        }
      }
    }
    // Frees the buffer and drops every cached image stored under this panel's luxId.
    lifetime.onTermination {
      bufferManager.dispose()
      luxService.imageCache.clear(component.luxId)
    }
  }

  // The first call creates the buffer synchronously so held operations can be replayed straight
  // away; later calls, such as on resize, go through the merging queue.
  fun updateRenderer() {
    if (!bufferManager.hasBuffer()) {
      doRecreateBitmap()
    } else {
      queueRecreateBitmap()
    }
  }

  private fun queueRecreateBitmap() {
    // A zero delay bypasses the queue and recreates immediately.
    if (updateBitmapTimespan.asInteger() != 0) {
      updateBitmapQueue.queue(BitmapUpdate())
    } else {
      doRecreateBitmap()
    }
  }

  private fun doRecreateBitmap() {
    // Records whether a buffer existed before recreation, which tells a first creation apart from
    // a resize.
    val created = bufferManager.hasBuffer()
    val needToDraw =
      bufferManager.recreateBuffer()

    // When the manager reports nothing to draw, listeners and the repaint request are skipped.
    if (!needToDraw) {
      return
    }

    // Operations are replayed only on a first creation; after a resize the buffer is recreated
    // without them.
    if (!created && drawOperationsBuffer.isNotEmpty()) {
      processDrawOperations(drawOperationsBuffer)
      drawOperationsBuffer.clear()
    }
    for (listener in listeners) {
      listener.afterBitmapBufferCreated()
    }
    // Fires the model's requestRepaint signal after every successful recreation, resizes included.
    component.model.requestRepaint.start(lifetime, Unit)
  }

  // Each update gets its own Any() identity, so merging depends on canEat: a queued BitmapUpdate
  // absorbs any other BitmapUpdate.
  private inner class BitmapUpdate : Update(Any()) {
    override fun run() {
      doRecreateBitmap()
    }

    override fun canEat(update: Update): Boolean {
      return update is BitmapUpdate
    }
  }


  // Fails with an error when the manager cannot supply graphics. It applies the UI antialiasing
  // settings and then forces shape antialiasing on. The caller must dispose the result.
  private fun getGraphics(): Graphics2D {
    val graphics = bufferManager.createGraphics() ?: error(decryptString(-762822881, -762811588, 61017837559627L))
    UISettings.setupAntialiasing(graphics)
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    return graphics
  }


  // All operations in a batch share one Graphics2D, while the LuxGraphicsState keeps the logical
  // state between operations and between batches.
  private fun processDrawOperations(operations: List<LxDrawOperation>) {
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1149339655, -1149344928, 46906487203922L) + operations.size +
                   decryptString(1149339656, 1149366522, 46906487203922L))
    }

    // Runs any pending BitmapUpdate first, so this batch draws into the current buffer and not
    // into one about to be replaced.
    updateBitmapQueue.flush()
    // Disposed in the finally block even when a state change or a command throws partway through
    // the batch.
    val graphics: Graphics2D = getGraphics()
    try {
      for ((idx, drawOperation) in operations.withIndex()) {
        // the clip is re-applied for the first operation and after any clip or transform change
        var didTransform = idx == 0
        // Changes are applied in order, so a later change of the same kind overrides an earlier
        // one within the operation.
        for (change: LxStateChange in drawOperation.stateChanges) {
          applyChange(state, change)
          if (!didTransform) {
            didTransform = change is LxClipStateChange || change is LxTransformStateChange
          }
        }
        // The transform is reset for every operation, but the clip is recomputed only when
        // flagged. For example, op 0 sets the clip, op 1 with only a paint change keeps it, and op
        // 2 with a transform change recomputes it for the new user space.
        applyToGraphics(state, graphics, didTransform)

        // Listeners see each operation right after it is drawn, before the next operation's state
        // is applied.
        drawCommand(drawOperation.command, graphics)
        for (listener in listeners) {
          listener.afterDrawOperationAppliedOnBuffer(drawOperation)
        }
      }
      // Statistics and the panel repaint happen once per batch, not once per operation.
      statistics.gatherStatistics(operations)
      component.repaint()
    } finally {
      graphics.dispose()
    }
  }

  // LxClearStateCommand only resets the logical state, which reaches the graphics at the next
  // operation's applyToGraphics. Unknown commands are logged rather than thrown, so the rest of
  // the batch still runs.
  private fun drawCommand(cmd: LxDrawCommand, graphics: Graphics2D) {
    when (cmd) {
      is LxDrawShapeCommand -> drawLxShape(cmd, graphics)
      is LxFillShapeCommand -> fillLxShape(cmd, graphics)
      is LxDrawImageCommand -> drawLxImage(cmd, graphics)
      is LxDrawTextCommand -> drawLxText(cmd, graphics)
      is LxCopyAreaCommand -> copyLxArea(cmd, graphics)
      is LxDrawGlyphCommand -> drawLxGlyph(cmd, graphics)
      is LxClearStateCommand -> state.clear()
      else -> logger.error(decryptString(1520240427, -1520238734, 114999269615472L) + cmd)
    }
  }

  private fun applyToGraphics(luxState: LuxGraphicsState, graphics: Graphics2D, updateClip: Boolean) {
    graphics.color = luxState.foregroundColor
    graphics.background = luxState.backgroundColor

    // Assignment replaces the whole transform rather than composing with the one already set.
    graphics.transform = luxState.transform
    if (updateClip) {
      // userClip is held in device space and mapped back through the inverse transform. For
      // example, with a scale of 2, a user clip of (0,0,100,100) becomes (0,0,50,50) in user
      // space, which covers the same pixels.
      val user = luxState.userClip
      val inverse = luxState.transform.createInverse()
      graphics.clip = LuxTransform.transformShape(user, inverse)  //untransform it
    }

    graphics.font = luxState.font
    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, fractionalMetricsAwtHint(luxState.fractionalMetrics))
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, luxState.textAliasing.toAwtHint())
    val composite = luxState.composite
    // The XOR stub is no real Composite, so XOR mode is switched on with its color in place of
    // assigning it.
    if (composite is XorCompositeStub) {
      graphics.setXORMode(composite.color)
    }
    else {
      graphics.composite = composite
    }

    // Paint is set last because setting the color also sets the paint; this order lets the state's
    // paint win.
    graphics.stroke = luxState.stroke
    graphics.paint = luxState.paint
  }


  private fun drawLxShape(cmd: LxDrawShapeCommand, graphics: Graphics2D) {
    graphics.draw(cmd.shape.fromLx())
  }

  private fun fillLxShape(cmd: LxFillShapeCommand, graphics: Graphics2D) {
    graphics.fill(cmd.shape.fromLx())
  }

  // The shape variant is filled with the current paint. The text variant uses the command's own
  // font, falling back for characters that font lacks, and lays out the whole array honoring the
  // RTL flag.
  private fun drawLxGlyph(cmd: LxDrawGlyphCommand, graphics: Graphics2D) {
    when (cmd) {
      is LxDrawGlyphShapeCommand -> graphics.fill(cmd.shape.fromLx())
      is LxDrawGlyphTextCommand -> {
        val fls = FontLayoutService.getInstance()
        val frc = graphics.fontRenderContext
        val text = cmd.text.toCharArray()
        //it will use a more suitable font for these characters
        val fallback = UIUtil.getFontWithFallbackIfNeeded(cmd.font.fromLx(), text)
        val vector = fls.layoutGlyphVector(fallback, frc, text, 0, text.size, cmd.isRtl)
        graphics.drawGlyphVector(vector, cmd.x, cmd.y)
      }
    }
  }

  // Copies within the buffer using coordinates in the current user space, shifting the area by dx
  // and dy.
  private fun copyLxArea(cmd: LxCopyAreaCommand, graphics: Graphics2D) {
    val r = cmd.source
    graphics.copyArea(r.x, r.y, r.width, r.height, cmd.dx, cmd.dy)
  }

  // The stretch mode comes as a string from a reflectively resolved method; any failure inside
  // that call propagates as its original exception.
  private fun drawLxText(cmd: LxDrawTextCommand, graphics: Graphics2D) {
    withFontFallback(graphics, cmd.text) {
      val arguments = Reflect.packArguments(decryptString(1084777731, -1084755085, 73749968192885L),
                                            decryptString(1084777730, 1084783358, 73749968192885L))
      val method = Reflect.resolveMethod(348575907983211898L, 73749968192885L)
      val stretchMode = try {
        method.invoke(null, *arguments) as String?
      }
      catch (e: InvocationTargetException) {
        // Unwraps the reflective wrapper so callers see the exception the target method threw.
        throw e.targetException
      }
      // One recognised value enables full stretching, another allows only shrinking, and any other
      // value, null included, turns size correction off.
      val shouldStretch: Boolean? = when (stretchMode) {
        decryptString(1084777729, -1084762289, 73749968192885L) -> true
        decryptString(1084777728, 1084761483, 73749968192885L) -> false
        else -> null
      }
      // x and y are the start of the baseline, and width and height are the size the sender
      // measured for this text.
      val targetArea = Rectangle2D.Float(cmd.x, cmd.y, cmd.width, cmd.height)

      // without a stretch mode, or when no size correction is needed, the text is drawn as is
      if (shouldStretch == null || adjustTextTransform(graphics, cmd.text, targetArea, shouldStretch = true) == null) {
        graphics.drawString(cmd.text, cmd.x, cmd.y)
        return@withFontFallback
      }

      // Reports mis-sized text to the active unattended-host session; with no session the call is
      // skipped.
      ThinClientUnattendedHostControlHost.getInstance().session.value?.onMisSizedTextRendering(graphics)

      // when the metrics of the first character are not synced, a monospaced text is drawn char by char
      if (incorrectMetricsExpected(cmd.text) && FontInfo.isMonospaced(graphics.font)) {
        // Splitting gives every character the same share of the width, so misreported glyph widths
        // cannot pile up across the line.
        drawMonospacedTextWithTransform(graphics, cmd.text, targetArea)
      } else {
        drawTextWithTransform(graphics, cmd.text, targetArea, shouldStretch)
      }
    }
  }

  /**
   * True if the metrics of the first character of [text] are not synced.
   */
  private fun incorrectMetricsExpected(text: String): Boolean {
    // Empty text never gets here: its measured width is 0, so adjustTextTransform returns null and
    // the text is drawn as is.
    val firstChar = text[0]
    return !metricsAreSyncedFor(firstChar)
  }


  // canDisplayUpTo returns -1 only when the font can show every character. Otherwise a fallback
  // font is set just for the draw and the saved font is restored afterwards;
  // return@withFontFallback leaves only the lambda, so that restore still runs.
  private fun withFontFallback(graphics: Graphics2D, text: String, drawCommand: () -> Unit) {
    val savedFont = graphics.font
    val fontCanDisplayText = savedFont.canDisplayUpTo(text) == -1
    if (fontCanDisplayText) {
      drawCommand()
    }
    else {
      val fontWithFallback = UIUtil.getFontWithFallback(savedFont)
      graphics.font = fontWithFallback
      drawCommand()
      graphics.font = savedFont
    }
  }

  // Example: a width of 30 and text "abc" give three 10-wide boxes at x, x+10 and x+20, and each
  // character is stretched into its box.
  private fun drawMonospacedTextWithTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D) {
    var currentX = targetArea.x
    val charWidth = targetArea.width / text.length
    for (char in text) {
      val portion = Rectangle2D.Double(currentX, targetArea.y, charWidth, targetArea.height)
      drawTextWithTransform(graphics, char.toString(), portion, shouldStretch = true)
      currentX += charWidth
    }
  }

  /**
   * Draws target text in the target rectangle area `targetArea` applying scaling transform for the text in case its rendering doesn't match the
   * target rectangle.
   * The x and y of `targetArea` are used as the start of the base line.
   */
  private fun drawTextWithTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D, shouldStretch: Boolean) {
    // Scaling is done on a copy translated to the baseline start, so the text grows or shrinks
    // from that point and the shared graphics keeps its transform. Example: a rendered width of 40
    // against a target of 50 gives an x scale of 1.25.
    val sizeCorrectionTransform = adjustTextTransform(graphics, text, targetArea, shouldStretch)
    if (sizeCorrectionTransform != null) {
      logger.debug {
        decryptString(-1155710487, 1155711265, 123882880967093L) + text +
        decryptString(-1155710488, 1155723377, 123882880967093L) + graphics.font
      }
      val transformedGraphics = graphics.create() as Graphics2D
      transformedGraphics.translate(targetArea.x, targetArea.y)
      transformedGraphics.scale(sizeCorrectionTransform.first, sizeCorrectionTransform.second)
      transformedGraphics.drawString(text, 0, 0)
      transformedGraphics.dispose()
    }
    else {
      graphics.drawString(text, targetArea.x.toFloat(), targetArea.y.toFloat())
    }
  }

  /**
   * Returns a scale transform to apply when rendering the text in the target `graphics` so it fits the target `targetArea` regardless of the
   * discrepancy between expected and actual size of the target text using the target graphics.
   *
   * [shouldStretch] - if "true", the text will be stretched as needed.
   * if "false", the text will not be scaled up.
   */
  private fun adjustTextTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D, shouldStretch: Boolean): Pair<Double, Double>? {
    // Measures the text with the current font and the graphics' render context, so the font
    // fallback and transform already in effect count.
    val fm = graphics.fontMetrics
    val stringBounds = fm.getStringBounds(text, graphics)
    val initialRenderingWidth = stringBounds.width
    val initialRenderingHeight = stringBounds.height

    val targetWidth = targetArea.width
    val targetHeight = targetArea.height

    val widthDiff = initialRenderingWidth - targetWidth
    val heightDiff = initialRenderingHeight - targetHeight

    // Tolerances are 0.3 in width and 0.1 in height; for example, 100.2 measured against 100
    // counts as good enough. Written as a negated <=, so a NaN difference counts as above the
    // tolerance.
    val widthDiffAboveThreshold = !(abs(widthDiff) <= 0.3)
    val heightDiffAboveThreshold = !(abs(heightDiff) <= 0.1)
    if (!widthDiffAboveThreshold && !heightDiffAboveThreshold) {
      // good enough
      return null
    }

    // Negative widths or non-positive heights cannot be scaled; they are logged as errors and the
    // text is left unchanged.
    if (initialRenderingWidth < 0 || initialRenderingHeight <= 0) {
      logger.error(
        decryptString(764266008, -764251078, 5983653701211L) + initialRenderingWidth +
        decryptString(764266011, -764255962, 5983653701211L) + initialRenderingHeight +
        decryptString(764266010, 764275255, 5983653701211L) + text +
        decryptString(764266013, -764265343, 5983653701211L) + fm.font +
        decryptString(764266012, -764271232, 5983653701211L) + fm.fontRenderContext.transform
      )
      // the sizes are invalid, nothing to adjust
      return null
    }

    // A zero width would divide by zero in the scale factors below.
    if (initialRenderingWidth == 0.0) {
      logger.debug { decryptString(764266015, 764267212, 5983653701211L) + text }
      return null
    }

    // The warning switch is read as a string through reflection; parseBoolean is true only for
    // "true" in any case, and null counts as false.
    val arguments = Reflect.packArguments(decryptString(764266014, -764261825, 5983653701211L),
                                          decryptString(764266001, 764272945, 5983653701211L))
    val method = Reflect.resolveMethod(-6343278760086954412L, 5983653701211L)
    val warningValue = try {
      method.invoke(null, *arguments) as String?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    if (java.lang.Boolean.parseBoolean(warningValue)) {
      // Reports the state's font name, which can differ from the fallback font actually used for
      // measuring.
      val fontName = state.font?.name
      logger.warn(
        decryptString(764266000, -764256590, 5983653701211L) + text +
        decryptString(764266003, -764268432, 5983653701211L) + fontName +
        decryptString(764266002, -764268165, 5983653701211L) + widthDiff +
        decryptString(764266005, -764269053, 5983653701211L) + heightDiff +
        decryptString(764266004, 764260253, 5983653701211L) + targetWidth +
        decryptString(764266005, -764269053, 5983653701211L) + targetHeight +
        decryptString(764266007, -764248421, 5983653701211L) + initialRenderingWidth +
        decryptString(764266005, -764269053, 5983653701211L) + initialRenderingHeight
      )
    }

    // Stretch example: rendered 120x16 against a target of 100x15 gives (0.833, 0.9375). In
    // shrink-only mode, rendered 90x16 gives (1.0, 0.9375) because 100/90 is capped at 1, and
    // rendered 90x14 gives null, so it is drawn unscaled.
    return when (shouldStretch) {
      true -> {
        val scaleWidth = targetWidth / initialRenderingWidth
        val scaleHeight = targetHeight / initialRenderingHeight
        // stretch the target to make the text fit in
        scaleWidth to scaleHeight
      }
      false -> {
        if (widthDiff > 0) {
          val scaleWidth = targetWidth / initialRenderingWidth
          val scaleHeight = targetHeight / initialRenderingHeight
          // only make the text smaller to fit in
          scaleWidth.coerceAtMost(1.0) to scaleHeight.coerceAtMost(1.0)
        }
        else if (heightDiff > 0) {
          val scaleWidth = targetWidth / initialRenderingWidth
          val scaleHeight = targetHeight / initialRenderingHeight
          scaleWidth.coerceAtMost(1.0) to scaleHeight.coerceAtMost(1.0)
        }
        else {
          // the text is not bigger than the target, do nothing
          null
        }
      }
    }
  }

  // A command whose image is not in the cache is skipped. The command's transform goes onto a
  // copy, so it does not carry over to later operations.
  private fun drawLxImage(cmd: LxDrawImageCommand, graphics: Graphics2D) {
    val image = cmd.image.fromLx() ?: return
    val derivedGraphics = graphics.create() as Graphics2D
    derivedGraphics.transform(cmd.transform.fromLx())
    UIUtil.drawImage(derivedGraphics, image, cmd.dst.fromLx(), null, null)
    derivedGraphics.dispose()
  }

  private fun LxImage.fromLx(): BufferedImage? {
    // Images are cached per panel, keyed by its luxId together with the LxImage.
    return luxService.imageCache.getCachedImage(component.luxId, this)
  }

  companion object {
    /**
     * Looked up on every access rather than stored.
     */
    private val luxService get() = LuxClientService.getInstance()

    // the strings of the renderer are kept encoded and decoded on first use
    private val stringMask = intArrayOf(121, 111, 22, 111, 102, 94, 75)
    /**
     * Indexed by the low byte of an encoded string's first character to pick that string's shift
     * in decodeString.
     */
    private val stringShifts = intArrayOf(
      135, 33, 176, 175, 233, 70, 172, 83, 3, 161, 19, 21, 236, 131, 199, 30,
      9, 124, 247, 25, 168, 91, 109, 111, 14, 183, 80, 76, 160, 88, 116, 82,
      122, 35, 38, 99, 254, 244, 188, 105, 133, 92, 141, 59, 40, 189, 139, 215,
      52, 146, 58, 57, 11, 67, 100, 79, 12, 232, 137, 49, 42, 117, 53, 2,
      60, 208, 217, 248, 87, 227, 114, 250, 169, 156, 162, 27, 230, 145, 62, 216,
      221, 155, 225, 200, 204, 48, 37, 41, 143, 104, 98, 55, 20, 107, 158, 196,
      253, 103, 68, 118, 112, 234, 6, 140, 86, 0, 151, 106, 101, 23, 71, 152,
      173, 213, 207, 81, 240, 211, 74, 180, 149, 7, 78, 193, 130, 1, 108, 203,
      210, 174, 96, 182, 28, 186, 125, 51, 64, 255, 237, 197, 165, 154, 251, 219,
      34, 85, 212, 201, 13, 134, 239, 157, 252, 147, 4, 142, 164, 246, 69, 249,
      241, 45, 65, 231, 206, 63, 205, 66, 5, 153, 17, 202, 138, 56, 44, 214,
      194, 46, 22, 226, 150, 235, 228, 75, 177, 136, 102, 54, 167, 159, 179, 73,
      148, 10, 181, 190, 163, 16, 97, 72, 209, 113, 222, 191, 220, 77, 242, 245,
      50, 47, 171, 126, 26, 187, 93, 195, 224, 8, 243, 119, 229, 128, 32, 43,
      192, 238, 115, 198, 185, 18, 15, 129, 110, 127, 90, 89, 218, 61, 84, 184,
      36, 166, 39, 178, 121, 170, 24, 132, 95, 123, 144, 120, 223, 31, 29, 94
    )
    /**
     * Filled once, at companion initialisation, from two packed runs.
     */
    private val encodedStrings: List<String> = ArrayList<String>().also {
      unpackStrings("", 8, 118, stringMask, it)
      unpackStrings("", 4, 46, stringMask, it)
    }
    /**
     * Lazily filled cache indexed by slot; each string is decoded at most once and then returned
     * from here.
     */
    private val decodedStrings = arrayOfNulls<String>(40)

    private val companionStringMask = intArrayOf(24, 65, 116, 120, 27, 114, 58)
    /**
     * Shift table for the companion's own strings, used the same way as stringShifts.
     */
    private val companionStringShifts = intArrayOf(
      172, 150, 250, 223, 148, 175, 209, 8, 76, 137, 138, 92, 196, 56, 65, 215,
      146, 227, 145, 11, 167, 18, 58, 128, 232, 41, 30, 70, 169, 109, 177, 176,
      187, 220, 82, 226, 29, 112, 61, 10, 202, 102, 210, 77, 21, 216, 198, 238,
      140, 221, 26, 114, 161, 132, 254, 99, 174, 14, 193, 45, 245, 189, 144, 155,
      201, 86, 231, 200, 154, 126, 0, 168, 100, 188, 122, 212, 237, 3, 33, 240,
      81, 105, 42, 44, 133, 181, 13, 159, 157, 164, 12, 110, 17, 241, 73, 204,
      39, 52, 48, 94, 97, 28, 248, 74, 49, 101, 93, 91, 182, 171, 239, 136,
      233, 40, 87, 66, 43, 152, 19, 184, 230, 16, 72, 47, 2, 118, 203, 178,
      222, 162, 243, 186, 179, 83, 143, 247, 85, 37, 55, 4, 36, 53, 23, 255,
      192, 24, 116, 9, 235, 121, 208, 246, 124, 117, 135, 35, 156, 67, 225, 195,
      199, 71, 252, 151, 251, 115, 90, 123, 5, 131, 50, 27, 217, 147, 75, 79,
      229, 190, 125, 69, 120, 134, 185, 51, 88, 142, 149, 234, 15, 180, 31, 194,
      54, 64, 84, 127, 68, 197, 107, 191, 211, 206, 20, 183, 95, 213, 214, 22,
      228, 25, 113, 165, 106, 104, 242, 96, 57, 119, 249, 103, 244, 153, 253, 60,
      63, 6, 160, 130, 111, 166, 163, 158, 38, 218, 7, 62, 207, 224, 32, 78,
      173, 139, 98, 34, 59, 205, 89, 46, 129, 1, 236, 219, 170, 108, 80, 141
    )
    private val encodedCompanionStrings: List<String> = ArrayList<String>().also {
      unpackStrings("", 65, 17, companionStringMask, it)
    }
    /**
     * Cache for the two companion strings, filled by decodeString like decodedStrings.
     */
    private val decodedCompanionStrings = arrayOfNulls<String>(2)

    // the packed data holds runs of [length][chars]; each char is xor-ed with the key and a 7-step mask
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, mask: IntArray, target: MutableList<String>) {
      // Starting at -1 makes the first increment land on index 0; after each run the position
      // points at the next length character, which the increment then skips. The loop stops once
      // the position reaches the end.
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor mask[index % 7])).toChar()
        }
        target.add(String(chars).intern())
        position += length
        if (position >= packed.length) break
        length = packed[position].code
      }
    }

    /**
     * Selector, salt and key together pick the slot and the starting key bytes for decodeString.
     */
    private fun decryptString(selector: Int, salt: Int, key: Long): String =
      decodeString(selector, salt, key, 0x6052, stringShifts, encodedStrings, decodedStrings)

    private fun decryptCompanionString(selector: Int, salt: Int, key: Long): String =
      decodeString(selector, salt, key, 0xef86, companionStringShifts, encodedCompanionStrings, decodedCompanionStrings)

    private fun decodeString(selector: Int, salt: Int, key: Long, slotMask: Int, shifts: IntArray,
                             encoded: List<String>, decoded: Array<String?>): String {
      // The slot is the low 16 bits of selector, the key's low 32 bits and slotMask xor-ed
      // together; an already decoded slot returns at once.
      val seed = key.toInt()
      val slot = (selector xor seed xor slotMask) and 0xffff
      decoded[slot]?.let { return it }
      val chars = encoded[slot].toCharArray()
      // The shift is chosen by the still-encoded first character, before any character is changed.
      val shift = shifts[chars[0].code and 0xff]
      val mixed = salt xor seed
      // The starting keys for even and odd positions are the low and second bytes of salt xor
      // seed, minus the shift and wrapped into 0..255.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each key
          // depends on every earlier character at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (chars[index].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decoded[slot] = result
      return result
    }

    /**
     * Evaluated once per renderer construction. On Windows a volatile buffer also needs an
     * accelerated default screen configuration; elsewhere only the registry flag decides.
     */
    private fun useVolatileBuffer(): Boolean {
      return if (SystemInfo.isWindows) {
        val acceleratedSpaceRemoted = GraphicsEnvironment.getLocalGraphicsEnvironment()
          .defaultScreenDevice.defaultConfiguration.imageCapabilities.isAccelerated

        logger.debug { decryptCompanionString(-136902467, -136892771, 46089430951739L) + acceleratedSpaceRemoted }
        acceleratedSpaceRemoted && Registry.`is`(decryptCompanionString(-136902468, -136882983, 46089430951739L))
      }
      else {
        Registry.`is`(decryptCompanionString(-136902468, -136882983, 46089430951739L))
      }
    }
  }

  // Until the first non-empty batch arrives, nothing is copied and listeners are not told, so g is
  // left untouched.
  fun draw(g: Graphics2D) {
    if (noDrawCommandReceivedYet) {
      return
    }
    bufferManager.draw(g)
    for (listener in listeners) {
      listener.afterBitmapBufferDrawn(g)
    }
  }

  // An unknown change throws, which ends the rest of the current batch; the graphics is still
  // disposed in processDrawOperations. A null clip shape clears the user clip.
  private fun applyChange(luxState: LuxGraphicsState, change: LxStateChange) {
    when (change) {
      is LxTransformStateChange -> luxState.transform.setTransform(change.transform.fromLx())
      is LxClipStateChange -> luxState.userClip = change.shape?.fromLx()
      is LxBackgroundColorStateChange -> luxState.backgroundColor = change.color.toColor()
      is LxPaintStateChange -> luxState.paint = change.paint.fromLx()
      is LxStrokeStateChange -> luxState.stroke = change.strokeShape.fromLx() as Stroke
      is LxCompositeStateChange -> luxState.composite = change.fromLx() as Composite
      is LxFontStateChange -> luxState.font = change.font.fromLx()
      is LxAliasingStateChange -> {
        luxState.fractionalMetrics = change.fractionalMetrics
        luxState.textAliasing = change.textAliasing
      }
      else -> error(decryptString(1550432967, -1550438359, 92356232207029L) + change)
    }
  }


  // cycleMode and colorSpace are ordinals into the AWT enum entries, so an index out of range
  // throws. A texture backed by a HiDPIImage uses its BufferedImage delegate, and otherwise uses
  // the cached image itself.
  private fun LxPaint.fromLx(): Paint {
    return when (this) {
      is LxColorPaint -> color.toColor()
      is LxGradientPaint -> GradientPaint(point1.fromLxDouble() as Point2D, color1.toColor(), point2.fromLxDouble() as Point2D,
                                          color2.toColor(), isCyclic)
      is LxLinearGradientPaint -> LinearGradientPaint((startPoint.fromLxDouble() as Point2D), (endPoint.fromLxDouble() as Point2D),
                                                      fractions, colors.map { it.toColor() }.toTypedArray(), MultipleGradientPaint.CycleMethod.entries[cycleMode], MultipleGradientPaint.ColorSpaceType.entries[colorSpace],
                                                      transform.fromLx())
      is LxRadialGradientPaint -> RadialGradientPaint((centerPoint.fromLxDouble() as Point2D), radius, (focusPoint.fromLxDouble() as Point2D), fractions, colors.map { it.toColor() }.toTypedArray(), MultipleGradientPaint.CycleMethod.entries[cycleMode], MultipleGradientPaint.ColorSpaceType.entries[colorSpace], transform.fromLx())
      is LxTexturePaint -> {
        val cachedImage = image.fromLx()
        val textureImage = (cachedImage as? HiDPIImage)?.delegate as? BufferedImage ?: cachedImage
        TexturePaint(textureImage, Rectangle2D.Double(anchor.x.toDouble(), anchor.y.toDouble(), anchor.width.toDouble(),
                                                      anchor.height.toDouble()))
      }
      else -> error(decryptString(107609438, -107584579, 136485578317101L) + this)
    }
  }

  // Reported directly by the buffer manager for the current buffer.
  val bitmapSizeInBytes: Long get() = bufferManager.bufferSizeInBytes
}
