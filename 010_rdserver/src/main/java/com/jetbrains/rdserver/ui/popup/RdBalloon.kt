/*
 * Shows IDE balloons on a remote client instead of drawing them in Swing. show() converts the
 * content component into a BeBalloon model and attaches a position context derived from the
 * tracker. It then publishes the model into the session's shared beBalloons map under a
 * per-instance id. Every close path ends in hideAndDispose: a local hide or dispose, the client's
 * hideWithResult signal, or removal of this balloon's map entry. hideAndDispose terminates a
 * nested lifetime that bounds all subscriptions and the content conversion. Popup listeners get
 * beforeShown before the model is published and onClosed once the lifetime has ended.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.project
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JLayeredPane

/**
 * Balloon whose visible state lives in the client model, so size, bounds and animation calls do
 * nothing here and revalidate only asks the client to lay out again.
 */
class RdBalloon(private val session: ClientAppSession,
                private val settings: RdBalloonSettings) : Balloon {
  companion object {
    /**
     * Filled once when the class is initialised; its 31 slots match the decode cache below, so any
     * computed index must fall in 0..30.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Holds each decoded entry after its first request, so every slot is decoded at most once per
     * successful lookup.
     */
    private val decryptedStrings = arrayOfNulls<String>(31)
    private val logger = Logger.getInstance(RdBalloon::class.java)
    /**
     * Shared by all instances; incrementAndGet makes the first id 1 and gives each balloon in this
     * process a distinct map key.
     */
    private val idCounter = AtomicInteger()

    // Rebuilds the string table from two packed literals of length-prefixed chunks
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var pos = -1
      var xorKey = 42
      var secondBlock = false
      // Each pass copies one chunk starting at pos. The pre-increment steps over the length
      // character that precedes every chunk after the first.
      while (true) {
        pos++
        val chunk = data.substring(pos, pos + chunkLength).toCharArray()
        for (j in chunk.indices) {
          // The per-position mask repeats every 7 characters and is combined with the current
          // block's key, so equal characters decode differently depending on their offset.
          val mask = when (j % 7) {
            0 -> 35
            1 -> 56
            2 -> 108
            3 -> 100
            4 -> 43
            5 -> 112
            else -> 66
          }
          chunk[j] = (chunk[j].code xor (xorKey xor mask)).toChar()
        }
        // Slots fill in the order the chunks appear, first-block chunks before second-block
        // chunks.
        strings[count++] = String(chunk).intern()
        pos += chunkLength
        // While data remains, the character right after a chunk holds the next chunk's length as
        // its char code.
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        // The loop ends after the second block is exhausted, so the table receives entries from
        // exactly two literals.
        if (secondBlock) {
          break
        }
        // pos restarts at -1 so the pre-increment lands on offset 0 of the new literal, and the
        // key and first chunk length change with the block.
        data = ""
        dataLength = data.length
        chunkLength = 28
        pos = -1
        xorKey = 119
        secondBlock = true
      }
      return strings
    }

    // Decodes one entry of the string table on first use and caches it
    private fun decryptString(slot: Int, salt: Int, key: Int): String {
      // The index is masked to 16 bits but must still land in 0..30, otherwise the array access
      // throws.
      val index = (slot xor key xor 0x4ab1) and 0xffff
      if (decryptedStrings[index] == null) {
        val cs = encryptedStrings[index]!!.toCharArray()
        // The seed is picked from a fixed 256-entry table by the low byte of the entry's first
        // character.
        val seed = when (cs[0].code and 0xff) {
          0 -> 152; 1 -> 71; 2 -> 180; 3 -> 185; 4 -> 129; 5 -> 84; 6 -> 126; 7 -> 209
          8 -> 101; 9 -> 72; 10 -> 229; 11 -> 240; 12 -> 95; 13 -> 28; 14 -> 224; 15 -> 29
          16 -> 194; 17 -> 96; 18 -> 100; 19 -> 40; 20 -> 98; 21 -> 186; 22 -> 46; 23 -> 88
          24 -> 206; 25 -> 123; 26 -> 210; 27 -> 5; 28 -> 3; 29 -> 67; 30 -> 212; 31 -> 161
          32 -> 8; 33 -> 21; 34 -> 52; 35 -> 108; 36 -> 41; 37 -> 68; 38 -> 122; 39 -> 241
          40 -> 153; 41 -> 49; 42 -> 109; 43 -> 147; 44 -> 216; 45 -> 238; 46 -> 133; 47 -> 243
          48 -> 228; 49 -> 66; 50 -> 35; 51 -> 116; 52 -> 173; 53 -> 154; 54 -> 195; 55 -> 51
          56 -> 226; 57 -> 76; 58 -> 20; 59 -> 148; 60 -> 2; 61 -> 104; 62 -> 85; 63 -> 70
          64 -> 79; 65 -> 244; 66 -> 189; 67 -> 164; 68 -> 171; 69 -> 137; 70 -> 74; 71 -> 10
          72 -> 183; 73 -> 143; 74 -> 89; 75 -> 75; 76 -> 177; 77 -> 39; 78 -> 63; 79 -> 203
          80 -> 82; 81 -> 61; 82 -> 12; 83 -> 213; 84 -> 160; 85 -> 246; 86 -> 32; 87 -> 31
          88 -> 106; 89 -> 158; 90 -> 251; 91 -> 7; 92 -> 33; 93 -> 199; 94 -> 120; 95 -> 48
          96 -> 13; 97 -> 166; 98 -> 73; 99 -> 113; 100 -> 172; 101 -> 102; 102 -> 86; 103 -> 190
          104 -> 87; 105 -> 207; 106 -> 175; 107 -> 18; 108 -> 239; 109 -> 97; 110 -> 163; 111 -> 1
          112 -> 83; 113 -> 119; 114 -> 247; 115 -> 184; 116 -> 134; 117 -> 80; 118 -> 150; 119 -> 254
          120 -> 235; 121 -> 245; 122 -> 200; 123 -> 130; 124 -> 220; 125 -> 110; 126 -> 114; 127 -> 115
          128 -> 192; 129 -> 16; 130 -> 23; 131 -> 225; 132 -> 42; 133 -> 131; 134 -> 230; 135 -> 55
          136 -> 69; 137 -> 221; 138 -> 165; 139 -> 54; 140 -> 34; 141 -> 25; 142 -> 36; 143 -> 208
          144 -> 151; 145 -> 232; 146 -> 103; 147 -> 135; 148 -> 50; 149 -> 107; 150 -> 191; 151 -> 242
          152 -> 90; 153 -> 53; 154 -> 45; 155 -> 38; 156 -> 155; 157 -> 169; 158 -> 99; 159 -> 236
          160 -> 64; 161 -> 252; 162 -> 211; 163 -> 176; 164 -> 145; 165 -> 136; 166 -> 43; 167 -> 215
          168 -> 217; 169 -> 11; 170 -> 198; 171 -> 127; 172 -> 187; 173 -> 9; 174 -> 139; 175 -> 178
          176 -> 231; 177 -> 58; 178 -> 141; 179 -> 196; 180 -> 91; 181 -> 117; 182 -> 60; 183 -> 30
          184 -> 22; 185 -> 81; 186 -> 93; 187 -> 128; 188 -> 118; 189 -> 37; 190 -> 214; 191 -> 193
          192 -> 56; 193 -> 188; 194 -> 255; 195 -> 111; 196 -> 19; 197 -> 138; 198 -> 219; 199 -> 26
          200 -> 121; 201 -> 62; 202 -> 17; 203 -> 77; 204 -> 47; 205 -> 94; 206 -> 132; 207 -> 233
          208 -> 170; 209 -> 234; 210 -> 205; 211 -> 144; 212 -> 124; 213 -> 156; 214 -> 4; 215 -> 223
          216 -> 65; 217 -> 182; 218 -> 27; 219 -> 125; 220 -> 159; 221 -> 59; 222 -> 237; 223 -> 24
          224 -> 181; 225 -> 179; 226 -> 157; 227 -> 14; 228 -> 168; 229 -> 253; 230 -> 202; 231 -> 146
          232 -> 197; 233 -> 142; 234 -> 218; 235 -> 0; 236 -> 222; 237 -> 248; 238 -> 140; 239 -> 44
          240 -> 174; 241 -> 227; 242 -> 92; 243 -> 112; 244 -> 78; 245 -> 162; 246 -> 15; 247 -> 149
          248 -> 204; 249 -> 6; 250 -> 250; 251 -> 105; 252 -> 201; 253 -> 167; 254 -> 249
          else -> 57
        }
        // The two starting keys come from the low byte and the second byte of salt xor key, each
        // reduced by the seed modulo 256. For example, a low byte of 10 with a seed of 20 gives
        // -10 + 256 = 246.
        val mixed = salt xor key
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and xored with the decoded character, so every
        // character depends on the earlier ones of the same parity.
        for (j in cs.indices) {
          if (j % 2 == 0) {
            cs[j] = (cs[j].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor cs[j].code) and 0xff
          }
          else {
            cs[j] = (cs[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor cs[j].code) and 0xff
          }
        }
        // Cached and interned, so later calls with the same index return the same instance without
        // decoding.
        decryptedStrings[index] = String(cs).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Session-wide map shared by all balloons; this instance only adds and removes its own key.
   */
  private val beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
  /**
   * Child lifetime of the popup model host. Terminating it ends the content conversion and both
   * subscriptions made in show().
   */
  private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime = lifetimeDefinition.lifetime
  private val balloonRdMapId = idCounter.incrementAndGet()
  /**
   * Null until show() builds the model, so revalidate does nothing before then.
   */
  private var balloonBeModel: BeBalloon? = null
  /**
   * Copy-on-write lets the fire methods iterate while listeners are added, and the set ignores a
   * listener added twice.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet<JBPopupListener>()
  private var myOnClickListener: ActionListener? = null
  /**
   * Blocks a second show() while set; it is cleared only in hideAndDispose.
   */
  private var isShown = false
  private var showingContainer: ShowingContainer? = null


  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
    show(PositionTracker.Static<Balloon>(target), preferredPosition)
  }

  /**
   * Throws on a null pane; the balloon is anchored at the pane's top-left corner and placed above
   * it.
   */
  override fun show(pane: JLayeredPane?) {
    show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
  }

  /**
   * Throws on a null component; the anchor is the integer midpoint of its current size.
   */
  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)),
         Balloon.Position.above)
  }

  /**
   * The checks run in order and each early return only writes a trace line. Content flagged as a
   * fake or notification balloon, a repeated show, and an invisible tracked component all leave
   * nothing published.
   */
  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    val stringKey = 54461866684484L.toInt()
    logger.trace(decryptString(1681365960 + 24367, 1681365960 - 3598, stringKey))
    if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
      logger.trace(decryptString(1681365960 + 24366, -1681365960 - -665, stringKey))
      return
    }
    if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
      logger.trace(decryptString(1681365960 + 24361, 1681365960 + 15699, stringKey))
      return
    }
    if (isShown) {
      logger.trace(decryptString(1681365960 + 24360, 1681365960 + 5401, stringKey))
      return
    }
    // A null tracker or a null component passes this check, because only an explicit false
    // visibility stops the show.
    if (tracker?.component?.isVisible == false) {
      logger.trace(decryptString(1681365960 + 24363, 1681365960 - 1642, stringKey))
      return
    }

    // Listeners run before isShown is set and before anything reaches the client.
    fireBeforeShown()

    isShown = true

    val trackedComponent = tracker?.component
    // The project comes from the tracked component's data context; without a tracker it is null
    // and the container lookup receives null.
    val project = if (trackedComponent != null) DataManager.getInstance().getDataContext(trackedComponent).project else null

    // The content is registered here and removed again in hideAndDispose.
    showingContainer = ShowingContainer.getInstance(project)
    showingContainer?.add(settings.content)

    // The conversion is bound to the balloon's lifetime, so it stops when the balloon closes.
    val beControl = BeBehaviorControl(
      settings.content.toBeModel(TrackOptions(session, context = BeConversionContext.POPUP),
                                 lifetime))
    val beBalloon = BeBalloon(beControl, settings.toBeModel())
    // The context is set before the model is put into the map, so the client receives the position
    // together with the balloon.
    enrichContext(beBalloon, tracker, preferredPosition)
    this.balloonBeModel = beBalloon

    // Lets the client close the balloon and report whether it ended with OK.
    beBalloon.hideWithResult.advise(lifetime) { isOk ->
      val resultKey = 93542549052188L.toInt()
      if (logger.isTraceEnabled) logger.trace(decryptString(-1838649960 - 23518, -1838649960 - 6210, resultKey) + isOk)
      hideAndDispose(isOk)
    }

    // The handler sees events for every balloon in the shared map; only the removal of this
    // instance's id closes it, and all other events are just traced.
    beBalloons.adviseAddRemove(lifetime) { addRemove: AddRemove, rdMapId: Int, beBalloon: BeBalloon ->
      val eventKey = 32667905126036L.toInt()
      if (logger.isTraceEnabled) logger.trace(decryptString(383904030 - (-15137).toChar().code, 383904030 - (-29725).toChar().code, eventKey) + addRemove +
                                              decryptString(383904030 - (-15136).toChar().code, -383904030 - -(-19686).toChar().code, eventKey) + rdMapId)
      if (rdMapId == balloonRdMapId && addRemove == AddRemove.Remove) {
        if (logger.isTraceEnabled) logger.trace(decryptString(383904030 - (-15131).toChar().code, -383904030 - -29817, eventKey) + rdMapId)
        hideAndDispose(false)
      }
      else {
        logger.trace(decryptString(383904030 - (-15130).toChar().code, -383904030 - -(-25727).toChar().code, eventKey))
      }
    }

    if (logger.isTraceEnabled) logger.trace(decryptString(1681365960 + 24373, -1681365960 - -299, stringKey) + balloonRdMapId +
                                            decryptString(1681365960 + 24372, 1681365960 + 11327, stringKey))
    // Publishing happens after both subscriptions exist, so a removal of this entry by the client
    // is always observed.
    beBalloons[balloonRdMapId] = beBalloon
    beBalloon.updateLayout.fire(Unit)

    // Notifies application-wide BalloonListener subscribers only after the model is published.
    balloonListener.balloonShown(this)
  }

  /**
   * Looks up the message-bus publisher on each access instead of caching it.
   */
  private val balloonListener: BalloonListener
    get() {
      return ApplicationManager.getApplication().messageBus.syncPublisher<BalloonListener>(BalloonListener.TOPIC)
    }

  /**
   * Chooses the position context sent to the client. It returns without setting one when the
   * tracker is null or cannot compute a location.
   */
  private fun enrichContext(
    beBalloon: BeBalloon,
    tracker: PositionTracker<Balloon>?,
    preferredPosition: Balloon.Position?,
  ) {
    if (tracker == null) return
    val recalculatedPoint = tracker.recalculateLocation(this) ?: return
    val bePosition = BeUtil.toBePosition(preferredPosition)

    // For a static tracker the component comes from the recalculated point, because such a tracker
    // may carry no component of its own.
    when (val originalComponent = if (tracker is PositionTracker.Static<*>) recalculatedPoint.originalComponent else tracker.component) {
      is EditorComponentImpl -> {
        // A point context that already targets an editor is used as is; otherwise the editor is
        // resolved by hand below.
        val pointContext = BeBackendContextProvider.getPointContext(session, recalculatedPoint, null)
        if (pointContext is BePopupPositionEditorContext) {
          beBalloon.context.set(pointContext)
          return
        }

        // Map coordinates to anchor
        val editor = originalComponent.editor
        val id = BackendEditorHost.textControlIdForSession(editor, session)
        // An editor with no text control id in this session gets no context at all.
        if (id != null) {
          val anchor = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
          // A stored anchor position is converted from visual to logical coordinates, so the
          // client places the balloon at a line and column rather than at pixels.
          val context = if (anchor != null) {
            val logicalPosition = editor.visualToLogicalPosition(anchor)
            BePopupPositionEditorAnchorContext(
              BeEditorAnchor(
                logicalPosition.line,
                logicalPosition.column,
                logicalPosition.leansForward
              ),
              id,
              bePosition
            )
          }
          else {
            BePopupPositionEditorContext(id, bePosition)
          }
          beBalloon.context.set(context)
        }
      }
      is EditorGutterComponentEx -> {
        val editor = originalComponent.editor
        // Only EditorImpl gutters are handled. The logical line is taken from the tracked point,
        // and a missing text control id leaves the context unset.
        if (editor is EditorImpl) {
          val id = BackendEditorHost.textControlIdForSession(editor, session) ?: return
          val line = editor.xyToLogicalPosition(recalculatedPoint.originalPoint).line
          beBalloon.context.set(BePopupPositionEditorGutterContext(line, textControlId = id, postfixPosition = bePosition))
        }
      }
      else -> {
        // The generic provider may return null, in which case no context is sent.
        val context = BeBackendContextProvider.getPointContext(session, recalculatedPoint, bePosition = bePosition)
        if (context != null) {
          beBalloon.context.set(context)
        }
      }
    }
  }

  /**
   * Reports a zero size, since the client does the actual layout.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(0, 0)
  }

  override fun setBounds(bounds: Rectangle?) {
  }

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  private fun fireBeforeShown() {
    for (listener in myPopupListeners) {
      listener.beforeShown(LightweightWindowEvent(this))
    }
  }

  private fun fireOnClosed(isOk: Boolean) {
    for (listener in myPopupListeners) {
      listener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }

  /**
   * Closes as a cancel, the same outcome as dispose().
   */
  override fun hide() {
    logger.trace(decryptString(-659282100 - -(-29082).toChar().code, 659282100 - (-13560).toChar().code, 135780436868878L.toInt()))
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    val stringKey = 1921044403708L.toInt()
    logger.trace(decryptString(1194047700 - (-26223).toChar().code, -1194047700 - -19772, stringKey) + ok +
                 decryptString(1194047700 - (-26222).toChar().code, -1194047700 - -(-20108).toChar().code, stringKey))
    hideAndDispose(ok)
  }

  /**
   * Every close path funnels into this method. The lifetime check makes repeat calls return early,
   * including the one triggered by Disposer.dispose(this) calling dispose().
   */
  private fun hideAndDispose(isOk: Boolean) {
    val stringKey = 64946697812415L.toInt()
    logger.trace(decryptString(-1797625050 - -2040, -1797625050 - 19548, stringKey) + isOk + "")
    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decryptString(-1797625050 - -2041, 1797625050 + 803, stringKey))
      return
    }

    logger.trace(decryptString(-1797625050 - -2038, -1797625050 - 2897, stringKey))
    isShown = false

    if (showingContainer != null) {
      showingContainer?.remove(settings.content)
    }

    logger.trace(decryptString(-1797625050 - -2039, 1797625050 + 9592, stringKey))
    // Terminating before the map removal ends the add/remove subscription, so removing this
    // balloon's own entry does not re-enter through that handler.
    lifetimeDefinition.terminate()

    // Listeners see the close only after the lifetime has ended, so isDisposed already reports
    // true for them.
    fireOnClosed(isOk)
    logger.trace(decryptString(-1797625050 - -2036, 1797625050 + 9660, stringKey) + balloonRdMapId +
                 decryptString(-1797625050 - -2037, 1797625050 + 25100, stringKey))
    // Removing the entry tells the client to drop the balloon.
    beBalloons.remove(balloonRdMapId)

    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {
  }

  /**
   * True from a successful show until hideAndDispose clears the flag.
   */
  override fun wasFadedIn(): Boolean {
    return isShown
  }

  /**
   * Fade-out and disposal both mean only that the lifetime has been terminated.
   */
  override fun wasFadedOut(): Boolean {
    return !lifetime.isAlive
  }

  override fun isDisposed(): Boolean {
    return !lifetime.isAlive
  }

  override fun setTitle(title: String?) {
    settings.setTitle(title)
  }

  override fun dispose() {
    hideAndDispose(false)
  }

  /**
   * Both overloads ignore any tracker and only ask the client to lay out again, so a moved anchor
   * does not update the context.
   */
  override fun revalidate() {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  override fun revalidate(tracker: PositionTracker<Balloon>) {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }
}
