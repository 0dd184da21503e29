/*
 * Connects a Swing panel with a remote LxPanel model, keeping both sides in step under one
 * Lifetime. Values coming from the model (minimum, maximum and preferred size, cursor, local
 * components, graphics configuration) are applied to the panel. Values from the panel (size,
 * screen position, visibility, graphics configuration) are written back to the model. Size changes
 * go through a MergingUpdateQueue, so a burst of resizes reaches the model as one update on the
 * EDT. Drawing is handed to a LuxRenderer built from the model's graphics. Every value received or
 * sent is also reported to the registered signal listeners.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.A.O.O.A
import com.intellij.platform.split.connection.A.v.N
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxRect
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every subscription, listener and coroutine made here is tied to lifetime, so terminating it
 * stops all updates between panel and model.
 */
class LuxFrontendPanelAdapter(private val lifetime: Lifetime,
                              private val panel: LuxFrontendPanel,
                              private val model: LxPanel) {
  private val logger: Logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * When this logger has trace enabled, each method that writes to the model also logs a new
   * Throwable, so the caller's stack trace is recorded.
   */
  private val paranoidLogger: Logger = Logger.getInstance(
    decodeString(-678025110 - 27243, -678025110 + -(-24676).toChar().code, 17197727119306L.toInt()) + this::class.java.name)
  private val clientService: LuxClientService get() = LuxClientService.getInstance()

  /**
   * Notified in list order of every value received from or sent to the model;
   * notifyListenersReceived and notifyListenersSent only iterate this list.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

  private fun notifyListenersReceived(name: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalReceived(name, value)
    }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalSent(name, value)
    }
  }

  // merging time span of the resizing queue
  private val resizingTimespan = Registry.get(decodeString(-678025110 - 27245, -678025110 - 22516, 17197727119306L.toInt()))
  /**
   * Starts active, and ANY_COMPONENT means it is not tied to any component being shown; its
   * initial merging span is read once from resizingTimespan and later kept in sync by the listener
   * in init.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(-678025110 - 27246, 678025110 + 19728, 17197727119306L.toInt()),
                                                 resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
  /**
   * Stays null until enableStatisticsGathering succeeds; only this class can assign it.
   */
  var statisticsData: A? = null
    private set

  /**
   * Shares this adapter's lifetime and draws from model.graphics; updateRenderer and
   * paintComponent both forward to it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Registration is scoped to the given lifetime, not to the adapter's.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    // Notify listeners about model changes
    model.minimumSize.advise(lifetime) { given ->
      val key = 133077120449166L.toInt()
      logger.trace {
        decodeString(-1853723010 - 15838, -1853723010 - 9706, key) + given +
        decodeString(-1853723010 - 15823, 1853723010 + 12586, key) + model.location
      }
      notifyListenersReceived(decodeString(-1853723010 - 15839, -1853723010 - 11575, key), given)

      // Setting the size hint alone does not relayout; revalidate makes the parent layout pick up
      // the new bound.
      panel.minimumSize = given.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) { given ->
      val key = 14499120703846L.toInt()
      logger.trace {
        decodeString(688903920 - 13179, -688903920 - -959, key) + given +
        decodeString(688903920 - 13225, -688903920 - -10292, key) + model.location
      }
      notifyListenersReceived(decodeString(688903920 - 13180, 688903920 - 7941, key), given)

      panel.maximumSize = given.fromLx()
      panel.revalidate()
    }

    model.preferredSize.advise(lifetime) { given ->
      val key = 128549576298327L.toInt()
      logger.trace {
        decodeString(-1205188650 - -(-17044).toChar().code, 1205057580 + (-11569).toChar().code, key) + given +
        decodeString(-1205188650 - -(-16992).toChar().code, 1205188650 - (-16203).toChar().code, key) + model.location
      }
      notifyListenersReceived(decodeString(-1205188650 - -(-17043).toChar().code, -1205057580 + -(-3656).toChar().code, key), given)

      // The preferred size also triggers a repaint, because the panel's own rendering may depend
      // on it, not just the parent's layout.
      panel.preferredSize = given.fromLx()
      panel.revalidate()
      panel.repaint()

      // Only top-level windows are resized. pack grows or shrinks the window to the new preferred
      // size, then fitToScreen clips the bounds, so a host-requested size larger than the screen
      // never leaves the window off-screen.
      if (model is LxWindow) {
        // Resize the window if preferred size was changed and keep it within the screen
        SwingUtilities.windowForComponent(panel)?.let {
          it.pack()
          val bounds = it.bounds
          ScreenUtil.fitToScreen(bounds)
          it.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) { given ->
      val key = 46295198379744L.toInt()
      notifyListenersReceived(decodeString(254144730 - (-29725).toChar().code, 254144730 - (-28888).toChar().code, key), given)
      UIUtil.setCursor(panel, given.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))

    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The disposable is nested in lifetime, so this listener is removed when the adapter's
    // lifetime ends; until then, registry edits change the merging span of queued resizes
    // immediately.
    resizingTimespan.addListener(object: RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // Bind local components
    model.localComponents.view(lifetime) { lc, _, lcModel ->
      bindLocalComponent(lc, lcModel)
    }

    // Reacts only to the transition into showing. A SHOWING_CHANGED event where isShowing is
    // false, such as on hide, does not refresh the renderer.
    panel.addHierarchyListener { it ->
      if ((it.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED != 0) && panel.isShowing) {
        // Update renderer if panel is shown
        updateRenderer()
      }
    }

    // The as? cast skips events whose new value is not a GraphicsConfiguration, such as null.
    // Otherwise the converted configuration is stored in the model, which triggers updateRenderer
    // through the advise below.
    panel.addPropertyChangeListener(decodeString(-678025110 - 27255, 678025110 + 18376, 17197727119306L.toInt())) {
      // Pass graphics configuration changes of the panel to the host
      (it.newValue as? GraphicsConfiguration)?.let { newGraphicsConfig ->
        val key = 116431473610825L.toInt()
        val configModel = newGraphicsConfig.toModel()
        logger.trace {
          decodeString(794808480 + 2482, 794808480 - 11349, key) + this@LuxFrontendPanelAdapter.model +
          decodeString(794808480 + 2483, 794808480 - 2758, key) + configModel
        }
        this@LuxFrontendPanelAdapter.model.graphicsConfiguration.set(configModel)
      }
    }

    // Display changes can arrive off the EDT, so the work is moved onto it. When the panel reports
    // no graphicsConfiguration, nothing is sent.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val key = 136399330258096L.toInt()
        val newGraphicsConfig = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded

        val configModel = newGraphicsConfig.toModel()
        logger.trace {
          decodeString(241168800 - (-29965).toChar().code, 241168800 - (-20846).toChar().code, key) + this@LuxFrontendPanelAdapter.model +
          decodeString(241168800 - (-29964).toChar().code, 241168800 - 32466, key) + configModel
        }
        this@LuxFrontendPanelAdapter.model.graphicsConfiguration.set(configModel)
      }

    }

    // The single point where graphics configuration changes, from either the panel or the host,
    // turn into a renderer refresh.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * The lifetime comes from the localComponents view, so all bindings below end when that entry is
   * removed from the model.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 2426273390113L.toInt()
    logger.trace {
      decodeString(383117610 + 10993, -383117610 - 19350, key) + lcModel::class.simpleName +
      decodeString(383117610 + 10994, 383117610 + 26737, key) + model.location
    }
    notifyListenersReceived(decodeString(383117610 + 10995, -383117610 + -(-31952).toChar().code, key), lcModel)

    // The first binder extension that accepts the model wins. If none accepts it, the component is
    // never created or added, and its bounds and visibility are not observed.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return

    val component = binder.bind(lifetime, lcModel, panel)
    // Bounds come from the host in panel coordinates and are applied directly. The signal name
    // includes the component's location, so listeners can tell components apart.
    lcModel.bounds.advise(lifetime) { bounds: LxRect ->
      val boundsKey = 54387780693300L.toInt()
      logger.trace {
        decodeString(-609868710 - -(-15664).toChar().code, 609868710 - (-27016).toChar().code, boundsKey) + bounds +
        decodeString(-609868710 - -(-15685).toChar().code, 609868710 - (-14704).toChar().code, boundsKey) + lcModel.location
      }
      notifyListenersReceived("${decodeString(-609868710 - -(-15653).toChar().code, 609868710 - (-22162).toChar().code, boundsKey)}${lcModel.location}${decodeString(-609868710 - -(-15654).toChar().code, -609868710 - -(-28559).toChar().code, boundsKey)}", bounds)
      component.bounds = bounds.fromLx()
      component.revalidate()
    }

    lcModel.visible.advise(lifetime) { v: Boolean ->
      val visibleKey = 32874399711991L.toInt()
      logger.trace {
        decodeString(-720098580 - -(-8696).toChar().code, -720098580 - -(-2483).toChar().code, visibleKey) + v +
        decodeString(-720098580 - -(-8726).toChar().code, 720098580 - (-9665).toChar().code, visibleKey) + lcModel.location
      }
      notifyListenersReceived("${decodeString(-720098580 - -(-8695).toChar().code, 719967510 + (-11774).toChar().code, visibleKey)}${lcModel.location}${decodeString(-720098580 - -(-8698).toChar().code, -720098580 - -(-8116).toChar().code, visibleKey)}", v)
      component.isVisible = v
    }

    // The component is added only if the lifetime is still alive, and it is removed from the panel
    // when that lifetime terminates.
    lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
  }

  /**
   * Reads false while the model has no visibility value yet. Setting it writes to the model and
   * logs the change.
   */
  var isVisible: Boolean
    get() = model.visible.valueOrDefault(false)
    set(v) {
      val key = 6996048450713L.toInt()
      logger.trace {
        decodeString(453240060 + 31146, -453240060 - 10320, key) + model.visible.valueOrNull +
        decodeString(453240060 + 31147, -453240060 - 11817, key) + v +
        decodeString(453240060 + 31164, -453240060 - 28233, key) + model.location
      }
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      notifyListenersSent(decodeString(453240060 + 31165, -453240060 - 22929, key), v)

      // When turning visible, the renderer is refreshed before the model learns the panel is
      // visible.
      if (v) {
        updateRenderer()
      }

      model.visible.set(v)
    }

  /**
   * Throws IllegalArgumentException unless wireStats?.v() equals N.PerEntity. A null wireStats
   * fails that check, which is what makes the !! below hold.
   */
  fun enableStatisticsGathering() {
    require(clientService.wireStats?.v() == N.PerEntity) {
      decodeString(-601087020 - -19226, -601087020 - -4780, 44230174287053L.toInt())
    }
    statisticsData = clientService.wireStats!!.v(model.rdid)
  }

  fun updatePositionForModel() {
    val key = 135744350812478L.toInt()
    // AWT's locationOnScreen throws when the panel is not showing, so callers must only use this
    // for a displayed panel.
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decodeString(-1909427760 - -16716, 1909427760 - 3753, key), locationOnScreen.toLx())
    logger.trace {
      decodeString(-1909427760 - -16715, 1909427760 - 11973, key) + model.position.valueOrNull +
      decodeString(-1909427760 - -16714, -1909427760 - -28422, key) + locationOnScreen.toLx() +
      decodeString(-1909427760 - -16719, 1909427760 - 19732, key) + model.location
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Compares the panel size with the last size stored in the model, so repeated calls with an
   * unchanged size send nothing.
   */
  fun updateSizeForModel() {
    val size = panel.size.toLx()

    // Avoid unnecessary size updates
    if (size == model.size.valueOrNull) {
      return
    }

    val isInitialUpdate = model.size.valueOrNull == null
    // For frontend-driven layout, a size update implies the panel should be visible; the isVisible
    // setter also refreshes the renderer.
    val shouldSetVisibleOnClient = model.layoutSource == LuxLayoutSource.Frontend && !isVisible

    if (shouldSetVisibleOnClient) {
      isVisible = true
    }

    // First-time update and a zero merging time span are not buffered
    if (isInitialUpdate || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  private fun doUpdateSizeForModel() {
    val key = 81936033717145L.toInt()
    // The size is read again here rather than passed in, so a queued update sends the panel's
    // latest size, not the size it had when it was queued.
    val size = panel.size

    // A 1x300 or 0x0 panel is skipped, while 2x2 is sent.
    if (size.width <= 1 || size.height <= 1) {
      // Ignore size updates of one pixel or less
      return
    }

    notifyListenersSent(decodeString(-942655440 - -(-26225).toChar().code, -942655440 - -(-18636).toChar().code, key), size.toLx())
    logger.trace {
      decodeString(-942655440 - -(-26240).toChar().code, 942655440 - 22562, key) + model.size.valueOrNull +
      decodeString(-942655440 - -(-26227).toChar().code, -942655440 - -19009, key) + size.toLx() +
      decodeString(-942655440 - -(-26232).toChar().code, 942655440 - (-23531).toChar().code, key) + model.location
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    // Becomes a no-op once the lifetime has terminated, so late hierarchy or model events cannot
    // reach a renderer that has been torn down.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // Assumes the Graphics passed in is a Graphics2D; any other kind throws ClassCastException.
    renderer.draw(g as Graphics2D)
  }

  /**
   * Each instance has its own identity object, so merging comes only from canEat: a pending
   * ResizeUpdate can absorb any other, leaving one per merging span.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  protected fun launchOnEDT(runnable: () -> Unit): Job {
    // Runs in the lifetime's coroutine scope, so it is cancelled with the adapter.
    // ModalityState.any() lets resizes apply even while a modal dialog is open.
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 3811417126311L.toInt()
    notifyListenersSent(decodeString(-1781110230 - 10909, -1781110230 - 25567, key), null)
    logger.trace { decodeString(-1781110230 - 10912, -1781110230 - 7387, key) + model.location }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    // Fires the model's repaint request with Unit. The nested block runs only when the host
    // reports success, so the callback does not run on failure.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 127125755252006L.toInt()
      logger.trace { decodeString(981714300 + 16806, -981714300 - 23785, callbackKey) + model.location }
      if (repaintFinishCb != null) {
        // A registry flag chooses whether the callback is deferred to the EDT with invokeLater or
        // called directly on the thread that delivered the result.
        if (Registry.`is`(decodeString(981714300 + 16805, 981714300 + 23746, callbackKey))) {
          SwingUtilities.invokeLater { repaintFinishCb() }
        }
        else {
          repaintFinishCb()
        }
      }
    }
  }

  internal val bitmapSizeInBytes: Long
    get() = renderer.bitmapSizeInBytes


  /**
   * Joins the class name and panel.luxId with a separator from the string table.
   */
  override fun toString(): String =
    this::class.simpleName + decodeString(1145027520 + (-10764).toChar().code, -1145027520 + -(-9669).toChar().code, 34002110995352L.toInt()) + panel.luxId

  private companion object {
    // Encoded string table and the decoded strings cache
    private val encodedStrings: Array<String?> = arrayOfNulls(55)
    private val decodedStrings: Array<String?> = arrayOfNulls(55)

    /**
     * Each packed character is XORed with the chunk key and with this mask, chosen by position
     * modulo 7, so a chunk longer than 7 characters reuses the mask cyclically.
     */
    private val chunkMask = intArrayOf(34, 20, 33, 114, 17, 19, 80)

    private val keyTable = intArrayOf(
      16, 55, 140, 121, 111, 77, 136, 176, 119, 138, 45, 82, 198, 228, 254, 148,
      212, 160, 225, 116, 66, 202, 236, 143, 205, 80, 182, 2, 43, 145, 221, 131,
      187, 137, 200, 21, 208, 201, 70, 214, 188, 73, 222, 237, 172, 180, 229, 50,
      235, 58, 27, 240, 3, 234, 88, 102, 71, 54, 92, 123, 128, 11, 135, 48,
      244, 155, 67, 52, 216, 10, 120, 243, 190, 162, 29, 115, 242, 20, 249, 126,
      105, 37, 13, 62, 49, 134, 95, 64, 85, 23, 245, 8, 227, 38, 255, 226,
      177, 129, 53, 178, 247, 68, 154, 179, 195, 141, 150, 192, 39, 35, 112, 193,
      18, 173, 79, 87, 47, 203, 125, 142, 189, 61, 51, 171, 220, 4, 250, 118,
      252, 246, 98, 133, 96, 139, 108, 76, 183, 117, 31, 168, 1, 166, 84, 5,
      184, 107, 26, 156, 146, 170, 175, 25, 219, 233, 97, 89, 72, 93, 90, 152,
      241, 159, 91, 109, 36, 149, 103, 232, 231, 206, 130, 19, 81, 238, 144, 28,
      101, 59, 104, 57, 185, 17, 127, 83, 158, 42, 164, 153, 209, 204, 224, 169,
      12, 223, 6, 207, 186, 157, 41, 194, 215, 248, 151, 113, 110, 174, 100, 106,
      63, 9, 191, 69, 197, 33, 60, 46, 78, 230, 24, 32, 217, 199, 15, 7,
      213, 196, 75, 56, 99, 132, 165, 167, 211, 14, 181, 0, 94, 86, 239, 253,
      44, 161, 74, 65, 218, 114, 34, 251, 30, 163, 40, 22, 147, 122, 124, 210
    )

    init {
      val next = unpackStrings("", 8, 123, 0)
      unpackStrings("", 29, 82, next)
    }

    // Splits length-prefixed chunks of the packed text into the encoded string table
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
      // Fills encodedStrings from index start onward and returns the next free index, which is how
      // the second call continues where the first stopped.
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor chunkMask[j % 7])).toChar()
        }
        encodedStrings[index++] = String(chars).intern()
        position += length
        if (position >= packed.length) {
          return index
        }
        // After the first chunk, each chunk's length is stored as the code of the character just
        // before it, and that character is then skipped.
        length = packed[position].code
        position++
      }
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id xor key xor the constant form the slot index, and the result
      // must fall inside the 55-slot table.
      val index = (id xor key xor 0xffffca31.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded character's low byte picks a shift from keyTable, which is subtracted
      // from both starting keys.
      val shift = keyTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions start from the low byte of seed xor key, odd positions from the next byte;
      // a result below zero wraps, for example 10 minus shift 30 gives -20, stored as 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Each step rotates the 8-bit key right by 3 and mixes in the decoded character, so
          // every output depends on all earlier ones at the same parity; rotating 1 gives 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same slot return this same String instance
      // without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
