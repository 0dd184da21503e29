/*
 * Mirrors a Swing Window onto a remote LxPanel model, in both directions. Position, size,
 * visibility, input events and graphics-configuration changes that arrive from the model are
 * applied to the window. Window-side changes go back to the model through
 * sendPositionToClientIfNeeded, sendSizeToClientIfNeeded and setVisible. The shared reenterLock
 * flag keeps a change that one direction is applying from being echoed back by the other. Drawing
 * goes through a LuxGraphicsAdapter obtained in bindTo; while unbound, graphics calls fall back to
 * a throwaway 1x1 image and style setters do nothing. Everything is scoped to a lifetime nested in
 * the outer one, and layout notifications defer repaints and queued actions until
 * notifyLayoutFinish.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE") // AWT peer internals of java.desktop
package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.UnattendedHostEventHelper
import com.jetbrains.rdserver.lux.util.fromModel

import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Window
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.ArrayList
import java.util.function.Consumer

import javax.swing.RootPaneContainer

import sun.awt.AWTAccessor

/**
 * LUX counterpart to corresponding Swing peers.
 *
 * Implements corresponding core methods, related to graphics and events processing.
 */
abstract class LuxComponentAdapter(outerLifetime: Lifetime, protected val model: LxPanel, val window: Window) {

  protected val logger: Logger = Logger.getInstance(LuxComponentAdapter::class.java)
  /**
   * A second logger whose name is the class name behind a decoded prefix. When its trace level is
   * enabled, the code records a Throwable at registration, binding and each push to the model, so
   * the call site's stack trace is logged.
   */
  protected val paranoidLogger : Logger = Logger.getInstance(
    decodeString(1714327949, -1714347588, 133992675376279L.toInt()) + LuxComponentAdapter::class.java.name)

  /**
   * True between notifyLayoutStarts and notifyLayoutFinish. While it is set, repaint returns early
   * and runOrQueueAfterLayout queues its action instead of running it.
   */
  private var isInLayout = false
  /**
   * Queued actions run once, in insertion order, in notifyLayoutFinish and are then cleared.
   */
  private val afterLayoutActions = ArrayList<() -> Unit>()

  /**
   * Re-entrancy guard shared by the receive*, send* and setVisible methods. While one of them is
   * applying a change, the others return early, or in setVisible skip the model write, so a
   * model-to-window update does not bounce straight back to the model.
   */
  internal var reenterLock: Boolean = false

  /**
   * Scopes the LuxHostService registration, every model subscription and the focus listener;
   * terminating it ends all of them.
   */
  val lifetime: LifetimeDefinition = outerLifetime.createNested()
  /**
   * Non-null only while bound. It is created from the intersection of this adapter's lifetime and
   * the connection's lifetime, so it ends when either one ends.
   */
  private var bindingLifetime: LifetimeDefinition? = null
  val disposable: Disposable = lifetime.createNestedDisposable()

  /**
   * Id under which this adapter is registered in [LuxHostService].
   */
  val luxId: Int

  /**
   * Object, responsible for implementing draw operations.
   */
  private var graphicsAdapter: LuxGraphicsAdapter? = null

  /**
   * Binding state is tracked only by whether a graphics adapter is present.
   */
  val isBound: Boolean get() = graphicsAdapter != null

  /**
   * Null while unbound; receiveEvent drops events in that case.
   */
  val session: ClientAppSession?
    get() = graphicsAdapter?.connection?.session

  /**
   * The last MOUSE_PRESSED AWT event, handed to the conversion of later Dragged events. It is
   * overwritten by each new press and never cleared.
   */
  private var lastMousePressedEvent: MouseEvent? = null

  init {
    // Registration happens first so that luxId is assigned before any subscription or log message
    // uses it.
    luxId = LuxHostService.getInstance().register(lifetime, this)
    if (logger.isTraceEnabled)
      logger.trace(decodeString(1714327951, 1714353261, 133992675376279L.toInt()) + this)
    if (paranoidLogger.isTraceEnabled)
      paranoidLogger.trace(Throwable())
    // Whether the lifetime ends through the outer lifetime or directly, dispose runs.
    lifetime.onTermination { this.dispose() }

    // The remote position arrives as an Lx point and is converted to an AWT Point before being
    // applied.
    model.position.advise(lifetime) {
      if (logger.isTraceEnabled)
        logger.trace(decodeString(-4858337, -4856503, 83408269751085L.toInt()) + it +
                     decodeString(-4858333, 4851571, 83408269751085L.toInt()) + model.location)
      receivePosition(it.fromLxInt())
    }
    // Sizes whose width or height is zero or negative are ignored inside receiveSize.
    model.size.advise(lifetime) {
      if (logger.isTraceEnabled)
        logger.trace(decodeString(83071890, 83084236, 84310124953250L.toInt()) + it +
                     decodeString(83071916, -83080452, 84310124953250L.toInt()) + model.location)
      receiveSize(it.width, it.height)
    }
    model.events.advise(lifetime) {
      if (logger.isTraceEnabled)
        logger.trace(decodeString(-269417991, -269390059, 100219036298440L.toInt()) + it +
                     decodeString(-269418042, 269408406, 100219036298440L.toInt()) + model.location)
      receiveEvent(it)
    }
    model.visible.advise(lifetime) {
      if (logger.isTraceEnabled)
        logger.trace(decodeString(-2020027253, -2020022841, 88963677632933L.toInt()) + it +
                     decodeString(-2020027221, 2020019707, 88963677632933L.toInt()) + model.location)
      receiveVisibilityChange(it)
    }
    // The converted configuration takes effect only when the adapter is bound and the
    // configuration is a LuxGraphicsConfiguration; otherwise setGraphicsConfiguration returns
    // without changes.
    model.graphicsConfiguration.advise(lifetime) { setGraphicsConfiguration(it.fromModel() as GraphicsConfiguration?) }

    // A handler, not a subscription: each repaint request from the model triggers a full repaint
    // of the window.
    model.requestRepaint.set {
      if (logger.isTraceEnabled)
        logger.trace(decodeString(-1394079873, 1394076263, 23743973288528L.toInt()))
      repaint()
    }

    // Registers the focus listener for this adapter's lifetime.
    trackInputLocation()
  }

  /**
   * Applies remote visibility while holding the lock. If changing the window's visibility leads
   * back into setVisible, its write to model.visible is skipped.
   */
  private fun receiveVisibilityChange(visible: Boolean) {
    if (reenterLock) return
    reenterLock = true
    try {
      window.isVisible = visible
      // An unbound window has nowhere to draw, so it is repainted only when bound.
      if (visible && isBound)
        window.repaint()
    } finally {
      reenterLock = false
    }
  }


  /**
   * Hook around event dispatch. Returning true makes receiveEvent report a key event back through
   * unprocessedKeyEvents; the default false ends processing once the event has been dispatched.
   */
  protected open fun runWithKeyEventCatching(action: () -> Unit): Boolean {
    action()
    return false
  }


  private fun receiveEvent(event: LxEvent) {
    // Without a session (that is, unbound) the event is logged as an error and dropped.
    val session = session ?: run {
      logger.error(decodeString(-1625741424, 1625738149, 89199506541190L.toInt()) + event +
                   decodeString(-1625741423, 1625721364, 89199506541190L.toInt()) + this)
      return
    }
    if (!runWithKeyEventCatching {
        // Dragged events are converted using the last pressed event as context; other events get
        // null.
        val dragEvent = event is LxMouseEvent && event.type == LxMouseEventType.Dragged
        // Conversion and dispatch run under the session's client id.
        val awtMouseEvent = ClientId.withClientId(session.clientId) {
          UnattendedHostEventHelper.convertAndDispatchLxEvent(session, event, window, if (dragEvent) lastMousePressedEvent else null)
        }
        // The converted event may be null; only MOUSE_PRESSED results are kept for later drags.
        if (awtMouseEvent?.id == java.awt.event.MouseEvent.MOUSE_PRESSED)
          lastMousePressedEvent = awtMouseEvent as MouseEvent
      }) return

    // Only key events are reported back, and only when the hook returned true.
    if (event is LxKeyEvent) {
      model.unprocessedKeyEvents.fire(event)
    }
  }

  private fun receivePosition(p: Point) {
    // Example: a showing window already at (10, 20) that receives (10, 20) is left untouched.
    if (window.isShowing && window.location == p)
      return

    if (reenterLock)
      return

    reenterLock = true
    try {
      // A hidden window only gets its location stored; the return inside try still releases the
      // lock through finally.
      window.location = p

      if (!window.isShowing)
        return

      // A synthetic COMPONENT_MOVED event is sent through IdeEventQueue so that component
      // listeners learn of the move, and the window is then repainted.
      val event = java.awt.event.ComponentEvent(window, java.awt.event.ComponentEvent.COMPONENT_MOVED)
      IdeEventQueue.getInstance().dispatchEvent(event)
      window.repaint()
    } finally {
      reenterLock = false
    }
  }

  /**
   * For RootPaneContainer windows this is the content pane, otherwise the window itself. Sizes are
   * compared and sent against this component.
   */
  protected val contentPane: Container get() = (window as? RootPaneContainer)?.contentPane ?: window

  /**
   * Example: 0x300 is ignored, and 800x600 is ignored when the content pane is already 800x600.
   * Otherwise the same dimension is set as the preferred size of both the content pane and the
   * window and as the window size, then the window is validated and repainted.
   */
  protected open fun receiveSize(width: Int, height: Int) {
    val dimension = Dimension(width, height)
    if (width <= 0 || height <= 0)
      return

    if (contentPane.size == dimension)
      return

    if (reenterLock)
      return

    reenterLock = true
    try {
      contentPane.preferredSize = dimension
      window.preferredSize = dimension
      window.size = dimension
      window.validate()
      window.repaint()
    } finally {
      reenterLock = false
    }
  }

  /**
   * Does nothing while the lock is held or the window is hidden. Otherwise it writes
   * window.location to model.position without comparing it to the current value.
   */
  fun sendPositionToClientIfNeeded() {
    if (reenterLock)
      return

    reenterLock = true
    try {
      if (!window.isShowing)
        return

      val pointOnScreen = window.location.toLx()
      if (logger.isTraceEnabled)
        logger.trace(decodeString(1232351152, 1232369851, 124419675243173L.toInt()) + model.position.valueOrNull +
                     decodeString(1232351159, 1232365969, 124419675243173L.toInt()) + pointOnScreen +
                     decodeString(1232351158, -1232347466, 124419675243173L.toInt()) + model.location)
      if (paranoidLogger.isTraceEnabled)
        paranoidLogger.trace(Throwable())
      model.position.set(pointOnScreen)
    } finally {
      reenterLock = false
    }
  }

  /**
   * Compares model.size with initialSize, or the content pane size if initialSize is null, and
   * writes the result to model.preferredSize. Example: model size 800x600 and content pane 800x620
   * gives preferredSize 800x620; a null model size always leads to a write.
   */
  open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
    if (reenterLock)
      return

    reenterLock = true
    try {
      val currentSize = model.size.valueOrNull

      val actualSize = initialSize ?: contentPane.size
      val needToSend = currentSize == null || (currentSize.width != actualSize.width || currentSize.height != actualSize.height)
      if (!needToSend)
        return

      // A showing window is revalidated before its size is sent.
      if (window.isShowing)
        window.revalidate()

      if (logger.isTraceEnabled)
        logger.trace(decodeString(-1900020492, -1900047513, 4086413922788L.toInt()) + model.preferredSize.valueOrNull +
                     decodeString(-1900020491, 1900021121, 4086413922788L.toInt()) + actualSize.toLx() +
                     decodeString(-1900020502, 1900029370, 4086413922788L.toInt()) + model.location)
      if (paranoidLogger.isTraceEnabled)
        paranoidLogger.trace(Throwable())
      model.preferredSize.set(actualSize.toLx())
    } finally {
      reenterLock = false
    }
  }

  /**
   * Connects the adapter to the specified LUX connection.
   */
  fun bindTo(connection: LuxHostConnection) {
    if (logger.isTraceEnabled)
      logger.trace(decodeString(896882669, -896875811, 34702438873825L.toInt()) + this@LuxComponentAdapter +
                   decodeString(896882668, -896864999, 34702438873825L.toInt()) + connection)
    if (paranoidLogger.isTraceEnabled)
      paranoidLogger.trace(Throwable())

    // A second bind is rejected with a warning; unbind must run first.
    if (isBound) {
      logger.warn(decodeString(896882667, 896871909, 34702438873825L.toInt()))
      return
    }

    // The current position and size are pushed before binding, using window.size rather than the
    // content pane size.
    if (window.isShowing) {
      sendPositionToClientIfNeeded()
      sendSizeToClientIfNeeded(window.size)
    }

    // bracketIfAlive runs the first block only if the binding lifetime is alive and the second
    // when it ends. The second block disposes the graphics adapter and clears both fields, which
    // returns the adapter to the unbound state so that bindTo can run again.
    bindingLifetime = LifetimeDefinition(lifetime.intersect(connection.lifetime)).apply {
      bracketIfAlive({
        graphicsAdapter = connection.bindAdapter(this, this@LuxComponentAdapter, model)
        LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(this, this@LuxComponentAdapter)
      }, {
        graphicsAdapter?.dispose()
        graphicsAdapter = null
        bindingLifetime = null
      })
    }
    // After binding, the graphics configuration is chosen from the window bounds and a first frame
    // is painted.
    guessInitialGraphicsConfiguration()
    repaint()
  }

  fun unbind() {
    if (logger.isTraceEnabled)
      logger.trace(decodeString(1092326924, -1092328001, 72738473802503L.toInt()) + this)

    // Unbinding an unbound adapter only logs a warning.
    if (!isBound) {
      logger.warn(decodeString(1092326927, 1092352297, 72738473802503L.toInt()))
      return
    }

    // Terminating the binding lifetime runs the release block set up in bindTo.
    bindingLifetime?.terminate()
  }

  /**
   * Get image proxy for this component.
   */
  fun getImageProxy(): Image {
    // While unbound, each call creates a new 1x1 image.
    return graphicsAdapter?.backBuffer ?: createMockBuffer()
  }

  fun getGraphicsConfiguration(): GraphicsConfiguration {
    return window.graphicsConfiguration
  }

  fun getColorModel(): ColorModel = window.graphicsConfiguration.colorModel

  /**
   * While unbound, drawing goes into a throwaway 1x1 image and is discarded.
   */
  fun getGraphics(): Graphics2D = graphicsAdapter?.createGraphics() ?: createMockBuffer().createGraphics()

  /**
   * Returns null while unbound.
   */
  fun getFontMetrics(font: Font): FontMetrics? {
    val adapter = graphicsAdapter ?: return null
    return adapter.getFontMetrics(font)
  }

  /**
   * This setter and the two below do nothing while unbound; the foreground color is forwarded as
   * the adapter's current color.
   */
  fun setForeground(c: Color) {
    val adapter = graphicsAdapter ?: return
    adapter.setColor(c)
  }

  fun setBackground(c: Color) {
    val adapter = graphicsAdapter ?: return
    adapter.setBackground(c)
  }

  fun setFont(f: Font) {
    val adapter = graphicsAdapter ?: return
    adapter.setFont(f)
  }

  /**
   * Dispose the adapter. No use afterwards.
   */
  fun dispose() {
    if (logger.isTraceEnabled)
      logger.trace(decodeString(364439335, -364429604, 105011585944099L.toInt()) + this)

    // Ending the lifetime also ends the binding, the model subscriptions and the focus listener,
    // before focus is moved.
    lifetime.terminate()
    restoreFocus()
  }

  private fun restoreFocus() {
    val focusManager = IdeFocusManager.getGlobalInstance()
    // Focus counts as inside the window if the window is the owner or appears on the focus owner's
    // path to the root.
    val focusInWindow = window.isFocusOwner ||
                        focusManager.focusOwner?.pathToRoot()?.any { it == window } == true

    // Focus is moved to the default component.
    if (focusInWindow) focusManager.requestDefaultFocus(false)
  }

  /**
   * Guesses the graphics configuration from the window bounds.
   */
  private fun guessInitialGraphicsConfiguration() {
    val window = window
    // The rectangle keeps the window's size and takes its location from getLocationOnScreen, which
    // returns window.location.
    val rect = window.bounds.apply { this.location = getLocationOnScreen() }
    setGraphicsConfiguration(IdeGraphicsEnvironment.getInstance().findGraphicsConfigurationFor(rect))
  }

  /**
   * Updates current graphics configuration.
   * @return always false.
   */
  fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
    // Three cases return without change: unbound, a null configuration, and a configuration that
    // is not a LuxGraphicsConfiguration or equals the current one.
    val graphicsAdapter = graphicsAdapter ?: return false
    if (gc == null) return false
    if (gc !is LuxGraphicsConfiguration || gc == window.graphicsConfiguration) return false
    if (logger.isTraceEnabled)
      logger.trace(decodeString(-321195040, -321203019, 30838186385122L.toInt()) + this +
                   decodeString(-321195039, 321212798, 30838186385122L.toInt()) + gc)
    if (paranoidLogger.isTraceEnabled)
      paranoidLogger.trace(Throwable())
    // The configuration is set on the window through AWTAccessor and then on the graphics adapter,
    // followed by a repaint of both.
    AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, gc)
    graphicsAdapter.setGraphicsConfiguration(gc)
    if (window.isVisible) window.repaint()
    repaint()
    return false
  }

  fun setVisible(visible: Boolean) {
    // Becoming visible while unbound first asks LuxHostService to bind this adapter.
    if (visible && !isBound) LuxHostService.getInstance().let { luxService ->
      luxService.bindIfPossible(this)
    }
    // Returns early when both window and model already match; an unset model value counts as
    // false. Example: a hidden window, an unset model and visible=false return here.
    if (window.isVisible == visible && model.visible.valueOrDefault(false) == visible) return

    if (logger.isTraceEnabled)
      logger.trace(decodeString(1218263985, -1218255469, 62756843869873L.toInt()) + model.visible.valueOrNull +
                   decodeString(1218263968, -1218264364, 62756843869873L.toInt()) + visible +
                   decodeString(1218263999, -1218256145, 62756843869873L.toInt()) + model.location)
    if (paranoidLogger.isTraceEnabled)
      paranoidLogger.trace(Throwable())
    if (visible) window.isVisible = true else window.isVisible = false

    // Under the lock, as in receiveVisibilityChange, the model write is skipped.
    if (!reenterLock) {
      reenterLock = true
      try {
        model.visible.set(visible)
      } finally {
        reenterLock = false
      }
    }
    if (visible)
      repaint()
  }

  /**
   * Returns true without work if the child already owns focus. Otherwise it delegates to
   * IdeKeyboardFocusManagerPeer.deliverFocus with this window as the containing window.
   */
  fun requestFocus(
    lightweightChild: Component,
    temporary: Boolean,
    focusedWindowChangeAllowed: Boolean,
    time: Long,
    cause: FocusEvent.Cause): Boolean {
    val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
    if (focusOwner == lightweightChild) return true
    return IdeKeyboardFocusManagerPeer.deliverFocus(focusOwner, lightweightChild, window, temporary, focusedWindowChangeAllowed, time, cause)
  }

  fun flush() {
    val adapter = graphicsAdapter ?: return
    adapter.flush()
  }

  /**
   * Skipped during layout or while unbound. It paints the whole window into new adapter graphics
   * and then flushes the adapter. A skipped repaint is not remembered; notifyLayoutFinish repaints
   * the window instead.
   */
  fun repaint() {
    if (isInLayout)
      return

    if (!isBound)
      return

    val graphics = graphicsAdapter?.createGraphics()
    paint(graphics)
    val adapter = graphicsAdapter ?: return
    adapter.flush()
  }

  /**
   * Sends the cursor of the component under the mouse, or the default cursor, to model.cursor.
   */
  fun updateCursor() {
    val component = IdeMouseInfoPeer.getComponentUnderCursor()
    val cursor = component?.cursor ?: java.awt.Cursor.getDefaultCursor()
    model.cursor.set(cursor.toLx())
  }

  fun paint(g: Graphics?) = window.paint(g)
  fun print(g: Graphics?) = window.print(g)

  /**
   * Both report window values: the on-screen location is window.location, and the minimum size is
   * the current size.
   */
  fun getLocationOnScreen(): Point = window.location
  fun getMinimumSize(): Dimension = window.size

  fun notifyLayoutStarts() {
    isInLayout = true
  }

  /**
   * Clears the flag before running the queued actions, so any runOrQueueAfterLayout calls made
   * from them run immediately.
   */
  fun notifyLayoutFinish() {
    isInLayout = false
    for (action in afterLayoutActions) {
      action()
    }
    afterLayoutActions.clear()
    if (window.isVisible)
      window.repaint()
  }

  /**
   * Runs the action now unless a layout is in progress.
   */
  fun runOrQueueAfterLayout(runnable: () -> Unit) {
    if (isInLayout) {
      afterLayoutActions.add(runnable)
    }
    else {
      runnable()
    }
  }

  companion object {
    /**
     * Shared by every adapter, so ids from addLocalComponent keep increasing across instances
     * rather than per panel.
     */
    private var localComponentCounter = 0

    /**
     * A 256-entry lookup indexed by the low byte of an encoded entry's first character; the value
     * found is subtracted from both decode keys.
     */
    private val substitutionTable = intArrayOf(
      4, 225, 141, 172, 72, 81, 142, 217, 7, 43,
      109, 181, 160, 84, 44, 70, 154, 89, 41, 134,
      121, 69, 203, 216, 252, 169, 218, 88, 156, 199,
      131, 40, 71, 96, 230, 184, 245, 194, 254, 117,
      195, 22, 211, 233, 85, 161, 176, 164, 197, 178,
      3, 9, 82, 27, 100, 133, 221, 165, 166, 191,
      201, 143, 207, 98, 174, 239, 242, 25, 101, 86,
      228, 128, 47, 137, 220, 241, 103, 13, 206, 236,
      139, 135, 136, 30, 49, 102, 29, 67, 1, 33,
      20, 125, 148, 175, 31, 198, 59, 66, 140, 90,
      130, 64, 253, 32, 77, 244, 237, 186, 249, 118,
      210, 97, 57, 75, 196, 124, 94, 61, 126, 157,
      34, 188, 39, 78, 91, 248, 180, 68, 54, 209,
      173, 150, 177, 87, 53, 74, 145, 240, 152, 213,
      21, 112, 37, 247, 243, 158, 14, 183, 76, 55,
      23, 42, 232, 110, 224, 159, 202, 15, 58, 214,
      146, 229, 24, 6, 93, 246, 200, 80, 187, 35,
      171, 190, 147, 0, 18, 193, 122, 192, 51, 149,
      120, 162, 251, 151, 250, 63, 26, 138, 170, 5,
      73, 12, 223, 56, 238, 155, 212, 115, 107, 127,
      168, 231, 62, 95, 119, 19, 2, 114, 83, 111,
      163, 8, 45, 16, 108, 226, 255, 46, 105, 179,
      60, 222, 38, 116, 182, 234, 10, 48, 104, 205,
      17, 185, 189, 65, 50, 235, 92, 215, 28, 219,
      106, 227, 204, 36, 123, 132, 79, 167, 208, 113,
      153, 144, 11, 129, 52, 99)

    /**
     * Filled once by the init below; each entry is decoded on first use.
     */
    private val encodedStrings: Array<String?>
    /**
     * Per-index cache of decoded text.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the encoded string table: two segments of length-prefixed chunks, each XOR-masked with a segment key.
    init {
      // The table has 51 slots.
      val result = arrayOfNulls<String>(51)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = '\r'.code
      var offset = -1
      var key = 45
      var secondSegment = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles through seven values by position, combined with the segment key.
          val mask = when (index % 7) {
            0 -> 118
            1 -> 78
            2 -> 86
            3 -> 34
            4 -> 69
            5 -> 52
            else -> 10
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Chunks are stored in order; count is the slot index.
        result[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          // The character at the new offset gives the next chunk's length.
          chunkLength = data[offset].code
          continue
        }
        // After the second segment the loop ends; after the first, it restarts on the second
        // segment with its own key and initial chunk length.
        if (secondSegment) break
        data = ""
        dataLength = "".length
        chunkLength = '\u000f'.code
        offset = -1
        key = 106
        secondSegment = true
      }
      encodedStrings = result
      decodedStrings = arrayOfNulls(51)
    }

    // Lazily decodes and caches an entry of the encoded string table.
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The slot index is the low 16 bits of id XOR salt XOR a constant.
      val index = (id xor salt xor 0xffffed1e.toInt()) and 0xffff
      // Later calls for the same index return the cached string.
      decodedStrings[index]?.let { return it }
      // The !! throws if the slot is empty.
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = substitutionTable[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Characters at even and odd positions use separate keys, taken from the low byte and the
      // second byte of seed XOR salt, minus the shift and wrapped into 0..255. Example: a low byte
      // of 10 with shift 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character the key is rotated right by three bits within one byte and XORed
          // with the decoded character, so each character depends on the earlier characters of the
          // same parity. Example: rotating 9 (00001001) gives 33 (00100001).
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * Takes the id from the shared counter and adds the entry to model.localComponents for the
   * caller's lifetime, not the adapter's.
   */
  fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
    val id = LxLocalComponentId(localComponentCounter++)
    model.localComponents.addUnique(lifetime, id, localComponentModel)
    if (logger.isTraceEnabled)
      logger.trace(decodeString(-794808971, 794816076, 98982611107919L.toInt()) + localComponentModel::class.java.name +
                   decodeString(-794808972, 794788384, 98982611107919L.toInt()) + id +
                   decodeString(-794809012, 794791891, 98982611107919L.toInt()) + this@LuxComponentAdapter)
    return id
  }

  /**
   * Tracks the focus owner of the window while the adapter is alive.
   */
  private fun trackInputLocation() {
    // The consumer does nothing, so the only effect is a focus listener registered for this
    // adapter's lifetime.
    trackFocusedComponentInWindow(window, lifetime) { _ -> }
  }

  /**
   * Reports the focus owner when this window is the active window and null otherwise, on each
   * focusedWindow or focusOwner change.
   */
  private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {

    val kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager()

    val kfmListener = object : PropertyChangeListener {
      override fun propertyChange(evt: PropertyChangeEvent?) {
        when (evt?.propertyName) {
          "focusedWindow", "focusOwner" -> visualizeFocusOwner()
        }
      }

      private fun visualizeFocusOwner() {
        if (window == kfm.activeWindow) {
          listener.accept(kfm.focusOwner)
        } else {
          listener.accept(null)
        }
      }
    }

    // The listener is added only if the lifetime is alive. When the lifetime ends, the listener is
    // removed and null is reported one last time.
    lifetime.bracketIfAlive({
      kfm.addPropertyChangeListener(kfmListener)
    }, {
      kfm.removePropertyChangeListener(kfmListener)
      listener.accept(null)
    })
  }

  /**
   * Returns 0 while unbound.
   */
  fun drawOperationsCollected(): Int {
    return graphicsAdapter?.drawOperationsCollected() ?: 0
  }

  /**
   * Returns null while unbound.
   */
  fun clearDrawOperations(): Unit? = graphicsAdapter?.clear()

  /**
   * A 1x1 RGB image compatible with the window's graphics configuration, created anew on each
   * call.
   */
  private fun createMockBuffer(): BufferedImage = ImageUtil.createImage(getGraphicsConfiguration(), 1, 1,
                                                                        BufferedImage.TYPE_INT_RGB)

  override fun toString(): String {
    // Combines the simple class name, a decoded bound or unbound label, luxId and the window's
    // simple class name.
    val state = if (isBound) decodeString(-428742137, 428750377, 111042513209150L.toInt())
    else decodeString(-428742136, -428768232, 111042513209150L.toInt())
    return this::class.java.simpleName + "" + state + decodeString(-428742135, -428737403, 111042513209150L.toInt()) + luxId +
           decodeString(-428742134, 428749145, 111042513209150L.toInt()) + window::class.java.simpleName + ""
  }
}
