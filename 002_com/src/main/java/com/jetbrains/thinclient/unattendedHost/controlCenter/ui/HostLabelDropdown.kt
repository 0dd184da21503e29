/*
 * Renders a toolbar button that shows an icon, a status indicator and a host name in one
 * horizontal row, and runs the wrapped action when it is clicked. The constructor fills the labels
 * from the action's Presentation, then listens to it so later text, tooltip, icon and status
 * changes reach the matching child label. Mouse events set two flags, rollover and mouse-down,
 * which getPopState turns into a button state. That state chooses the painted background and
 * decides whether a release runs the action. Some property names and a color key are built at
 * runtime by decryptString from a companion table, and each decoded value is cached.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * Implements ActionButtonComponent so button looks and header colors can ask for getPopState. The
 * place is passed both to the action event and to click statistics. The presentation is read once
 * at construction and then listened to for the panel's lifetime.
 */
internal class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {
    /**
     * True while hostLabel is a child of the panel; when false, getBackgroundColor returns null
     * for hover and press states, so nothing is painted in the new UI.
     */
    private var _shouldShow = true
    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * After each child label handles its own mouse event, the event goes to
     * fixHoveringOnMainToolbar, so hovering over a child can still drive the panel's rollover
     * state.
     */
    private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val hostLabel = object : JLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }

    // May still be null while the JPanel constructor calls updateUI()
    private val look = ActionButtonLook.SYSTEM_LOOK


    /**
     * Reads and writes go straight to hostLabel, so setting text changes the visible host name
     * immediately.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * The getter reads hostLabel's tooltip, while the setter goes through updateToolTipText, which
     * installs the tooltip on the panel itself.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) = updateToolTipText(value)


    /**
     * Passes a child's mouse event on to this panel's processMouseEvent, so entering, exiting,
     * pressing and releasing over a child update myRollover and myMouseDown. This happens only
     * when place equals a name decoded at runtime; for any other place the event stays with the
     * child.
     */
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != decryptString(-1001505870 + -(-31942).toChar().code, -1001505870 + -(-28302).toChar().code, 105994496353283L.toInt())) return
        processMouseEvent(e)
    }

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        this.isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            this.border = JBUI.Borders.emptyTop(3)
        }
        this.background = JBColor.PanelBackground
        // Focus is enabled only while a screen reader is active; a focused panel that is not
        // hovered reports SELECTED from getPopState.
        if (ScreenReader.isActive()) {
            isFocusable = true
        } else {
            isFocusable = false
        }

        // Without this mask and with no MouseListener registered, Swing would not call
        // processMouseEvent for this panel.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // Seeds the initial text, icon and status before the listener is attached; later changes
        // arrive only through the listener below.
        presentation.text?.let { text = presentation.text }
        iconLabel.icon = presentation.icon
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, tooltip) ->
            statusLabel.updateStatus(kind, tooltip)
        }

        // Each branch matches one presentation property name. The first three names are decoded at
        // runtime and the fourth is the status key's string form. Values of the wrong type are
        // ignored by returning from the lambda, except in the tooltip branch, which passes null
        // through to clear the tooltip.
        presentation.addPropertyChangeListener {
            when {
                it.propertyName == decryptString(1921486200 - 24934, -1921486200 - -19480, 33386702254179L.toInt()) -> {
                    text = it.newValue as? String ?: return@addPropertyChangeListener
                }
                it.propertyName == decryptString(1921486200 - 24933, -1921486200 - -25077, 33386702254179L.toInt()) -> {
                    tooltipText = it.newValue as? String
                }
                it.propertyName == decryptString(1921486200 - 24936, 1921486200 - 29952, 33386702254179L.toInt()) -> {
                    val newIcon = it.newValue as? Icon ?: return@addPropertyChangeListener
                    iconLabel.icon = newIcon
                }
                it.propertyName == UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    val (kind, tooltip) = it.newValue as? StatusLabelUpdate ?: return@addPropertyChangeListener
                    statusLabel.updateStatus(kind, tooltip)
                }
            }
        }

        // Both flags are still false here, so getBackgroundColor normally takes its non-hover
        // branch and yields the named color.
        background = getBackgroundColor()

        // Children are added left to right: icon, status, then host name.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Changes children only when the requested state differs, so repeated calls never add
     * hostLabel twice. Re-adding appends it after the other children, which keeps it last.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (shouldShow != _shouldShow) {
            if (shouldShow)
                add(hostLabel)
            else
                remove(hostLabel)
        }
        _shouldShow = shouldShow
    }

    /**
     * Does not call super, so only the look or the rounded hover fill is drawn behind the
     * children.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            look.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // In NORMAL state nothing is drawn. In SELECTED state the named color fills the shape. In
        // PUSHED or POPPED state the header color is used, or nothing at all if hostLabel is
        // hidden and the color is null.
        if (getPopState() == ActionButtonComponent.NORMAL) return

        val r = Rectangle(size)
        val color = getBackgroundColor() ?: return
        // Works on a copy so the rendering hints and color do not carry over to the caller's
        // Graphics; the finally block always releases it.
        val g2d = g.create() as Graphics2D
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            // The same theme arc is used for both corner dimensions, giving evenly rounded corners
            // over the whole panel size.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

            g2d.color = color
            g2d.fill(
                RoundRectangle2D.Float(
                    r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(),
                    arc, arc
                )
            )
        } finally {
            g2d.dispose()
        }
    }

    /**
     * In the new UI the normal Swing look-and-feel refresh runs; otherwise only the button look is
     * refreshed.
     */
    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            look?.updateUI()
        }
    }

    /**
     * When IDE help tooltips are disabled, a plain Swing tooltip is set on the panel. Otherwise
     * any existing HelpTooltip is disposed first, so at most one stays installed. A new one is
     * added only for non-empty text, so null or "" leaves no tooltip.
     */
    private fun updateToolTipText(@Nls description: @Nls String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description
            return
        }

        HelpTooltip.dispose(this)
        if (!description.isNullOrEmpty()) {
            HelpTooltip()
                .setDescription(description)
                .installOn(this)
        }
    }

    /**
     * Returns true to skip an event when its meta modifier is set or when its button number is not
     * 1.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        } else if (e.button != 1) {
            return true
        }
        return false
    }

    /**
     * Builds the action event from this panel's data context and presentation, and stops if the
     * panel is disabled. The action runs inside ActionManagerEx callbacks. Only when the result
     * says it was performed is a mouse click recorded and the enclosing toolbar, if there is one,
     * asked to refresh its actions.
     */
    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) return
        val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }
        if (!result.isPerformed) return
        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
    }

    /**
     * Hides any open help tooltip before the action runs.
     */
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * Calls super first so listeners can consume the event. Example: a left press sets
     * myMouseDown, making the state PUSHED; the release clears it and, because myRollover is still
     * true, runs the action. If the pointer leaves before release, EXITED clears myRollover and
     * the release does nothing. Enter and exit update rollover for every button, including ones
     * skipped for press and release.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return

        val skip = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skip) return
                if (!isEnabled) return
                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_RELEASED -> {
                if (skip) return
                if (!isEnabled) return
                myMouseDown = false
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }

            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true
                repaint()
            }

            MouseEvent.MOUSE_EXITED -> {
                myRollover = false
                repaint()
            }
        }
    }

    /**
     * Width comes from the children through the layout, but height is always the toolbar's default
     * minimum button height.
     */
    override fun getPreferredSize(): Dimension {
        val superPrefSize = super.getPreferredSize()
        return Dimension(superPrefSize.width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }


    private var myRollover = false
    private var myMouseDown = false


    /**
     * Checked in order: hover plus press gives PUSHED, hover alone gives POPPED, focus gives
     * SELECTED, and anything else gives NORMAL. A disabled panel never reaches PUSHED or POPPED.
     */
    override fun getPopState(): Int {
        return if (myRollover && myMouseDown && isEnabled) ActionButtonComponent.PUSHED else if (myRollover && isEnabled) ActionButtonComponent.POPPED else if (
            isFocusOwner
        ) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
    }

    private fun getBackgroundColor(): Color? {
        when (getPopState()) {
            ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
                if (!_shouldShow) return null
                return getHeaderBackgroundColor(this, getPopState())
            }
            else -> {
                // The color key is decoded at runtime; JBColor.foreground() is the fallback when
                // the theme does not define that key.
                return JBColor.namedColor(decryptString(1457760540 - 23358, 1457760540 - 19502, 44952585458088L.toInt()), JBColor.foreground())
            }
        }
    }

    /**
     * Holds a runtime string table. The init block splits packed chunks into encryptedStrings, and
     * decryptString decodes them on first use into decryptedStrings.
     */
    companion object {
        /**
         * Has 256 entries, indexed by the low byte of a string's first char; the value found is
         * subtracted from both starting keys in decryptString.
         */
        private val KEY_TABLE = intArrayOf(
            222, 129, 241, 28, 109, 224, 43, 157, 212, 160,
            220, 148, 33, 233, 252, 60, 156, 72, 39, 204,
            113, 75, 59, 84, 89, 150, 73, 189, 135, 146,
            20, 26, 236, 76, 102, 219, 169, 254, 126, 229,
            35, 3, 133, 1, 238, 90, 124, 235, 31, 34,
            207, 176, 88, 184, 137, 159, 17, 155, 50, 246,
            247, 193, 186, 42, 58, 250, 144, 78, 46, 118,
            231, 239, 98, 221, 15, 140, 65, 180, 173, 66,
            199, 111, 93, 74, 208, 243, 251, 121, 188, 203,
            145, 21, 201, 23, 162, 182, 248, 48, 107, 24,
            25, 130, 200, 70, 136, 227, 152, 134, 96, 82,
            45, 57, 83, 40, 209, 69, 0, 198, 5, 163,
            108, 30, 2, 27, 63, 112, 104, 6, 215, 51,
            139, 9, 81, 64, 164, 53, 202, 95, 120, 52,
            178, 38, 11, 80, 214, 151, 194, 253, 225, 174,
            131, 67, 153, 62, 237, 54, 47, 37, 116, 196,
            242, 210, 122, 110, 77, 143, 167, 7, 141, 216,
            100, 217, 228, 206, 114, 97, 49, 223, 170, 230,
            12, 192, 92, 18, 187, 85, 245, 142, 117, 128,
            240, 172, 14, 185, 147, 244, 171, 56, 99, 10,
            183, 71, 149, 132, 181, 105, 218, 8, 205, 106,
            61, 103, 119, 213, 32, 191, 4, 211, 175, 68,
            79, 165, 41, 86, 44, 87, 138, 161, 190, 234,
            125, 16, 195, 166, 249, 13, 94, 22, 226, 179,
            158, 123, 255, 55, 127, 168, 197, 101, 115, 177,
            232, 19, 29, 154, 36, 91
        )

        /**
         * Both arrays have 15 slots, indexed by the slot that decryptString computes.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var data = ""
            var chunkLength = 6
            var offset = -1
            var mask = 1
            // Two packed segments; each chunk is prefixed by its length
            while (true) {
                offset++
                strings[count++] = decodeChunk(data.substring(offset, offset + chunkLength).toCharArray(), mask)
                offset += chunkLength
                // The char right after a chunk gives the next chunk's length; when no chars
                // remain, the current segment is finished.
                if (offset < data.length) {
                    chunkLength = data[offset].code
                    continue
                }
                // The second segment uses a chunk length of 11 and mask 6. Once it is read, the
                // mask is no longer 1 and the loop ends.
                if (mask != 1) break
                data = ""
                chunkLength = 11
                offset = -1
                mask = 6
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(15)
        }

        /**
         * XORs each char with mask xor a key that cycles through seven constants by index modulo
         * 7. Example: index 8 gives 8 % 7 = 1, so key 113; with mask 1 the char is XORed with 112.
         */
        private fun decodeChunk(chars: CharArray, mask: Int): String {
            var index = 0
            do {
                val key = when (index % 7) {
                    0 -> 5
                    1 -> 113
                    2 -> 55
                    3 -> 51
                    4 -> 25
                    5 -> 23
                    else -> 17
                }
                chars[index] = (chars[index].code xor (mask xor key)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        // Decodes and caches an entry of the encrypted string table
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // Caller arguments are combined into a slot that must fall within the 15 entries of
            // both arrays.
            val slot = (index xor key xor 0x1c7d) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // Starting keys for even and odd positions come from the low and second bytes of
                // seed xor key, each reduced by the shift and wrapped into 0..255. Example: byte
                // 10 with shift 20 gives -10, and adding 256 makes it 246.
                val shift = KEY_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                var even = (mixed and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mixed and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                // Each char is XORed with its parity's running key. That key is then rotated right
                // by 3 within 8 bits and mixed with the decoded char, so every output depends on
                // the earlier ones of the same parity. Example: key 1 rotates to 32.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor even).toChar()
                        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The result is cached per slot, so later calls for that slot return it without
                // using their seed.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
