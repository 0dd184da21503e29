// Stand-in for the IDE platform's small Swing helpers (colors, scroll panes, popups, screen fitting, tree search).
package com.intellij.ui

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.JPopupMenu
import javax.swing.JScrollPane
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.UIManager

/** A color with a light and a dark variant; the stand-in host has the light theme. */
open class JBColor(rgb: Int) : Color(rgb) {
  /**
   * Both constructors ignore the dark variant in this stub, unlike the platform's JBColor, which
   * paints the dark color while a dark theme is on.
   */
  constructor(regular: Color, dark: Color) : this(regular.rgb)
  constructor(regular: Int, dark: Int) : this(regular)

  companion object {
    @JvmField val MAGENTA: Color = Color.MAGENTA
    @JvmField val gray: JBColor = JBColor(Color.gray, Color.gray)
    @JvmField val PanelBackground: Color = UIManager.getColor("Panel.background") ?: Color(0xF2F2F2)

    @JvmStatic fun namedColor(name: String, defaultColor: Color): JBColor = JBColor((UIManager.getColor(name) ?: defaultColor).rgb)
    @JvmStatic fun background(): Color = PanelBackground
    @JvmStatic fun foreground(): Color = UIManager.getColor("Label.foreground") ?: Color.BLACK
  }
}

object AppUIUtil {
  @JvmStatic fun invokeOnEdt(runnable: Runnable) = UIUtil.invokeLaterIfNeeded(runnable)

  @JvmStatic val adjustedFractionalMetricsValue: Any get() = RenderingHints.VALUE_FRACTIONALMETRICS_OFF

  /** The application icon: the stand-in host has a blank one. */
  @JvmStatic fun loadApplicationIcon(context: com.intellij.ui.scale.ScaleContext, size: Int): javax.swing.Icon =
    javax.swing.ImageIcon(java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_ARGB))
}

object ScreenUtil {
  /** Moves and shrinks [bounds] so that it lies on the screen. */
  @JvmStatic fun fitToScreen(bounds: Rectangle) {
    if (GraphicsEnvironment.isHeadless()) return
    val screen = GraphicsEnvironment.getLocalGraphicsEnvironment().maximumWindowBounds
    bounds.width = bounds.width.coerceAtMost(screen.width)
    bounds.height = bounds.height.coerceAtMost(screen.height)
    bounds.x = bounds.x.coerceIn(screen.x, screen.x + screen.width - bounds.width)
    bounds.y = bounds.y.coerceIn(screen.y, screen.y + screen.height - bounds.height)
  }
}

object ScrollPaneFactory {
  @JvmStatic fun createScrollPane(view: java.awt.Component?): JScrollPane = JScrollPane(view)
  @JvmStatic fun createScrollPane(view: java.awt.Component?, withoutBorder: Boolean): JScrollPane =
    JScrollPane(view).apply { if (withoutBorder) border = BorderFactory.createEmptyBorder() }
}

object PopupHandler {
  /** Shows the group's actions as a popup menu on a right click. */
  @JvmStatic fun installPopupMenu(component: JComponent, group: ActionGroup, place: String) {
    component.addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) = show(e)
      override fun mouseReleased(e: MouseEvent) = show(e)
      private fun show(e: MouseEvent) {
        if (!e.isPopupTrigger) return
        val menu = JPopupMenu(place)
        for (action in group.getChildren(null)) {
          // Menu items are labelled with the action's toString() here, whereas the platform's
          // popup menus show each action's presentation text.
          menu.add(action.toString()).addActionListener {
            action.actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent.createEvent(
              com.intellij.ide.DataManager.getInstance().getDataContext(component), null, place,
              com.intellij.openapi.actionSystem.ActionUiKind.POPUP, e))
          }
        }
        menu.show(component, e.x, e.y)
      }
    })
  }
}

abstract class DoubleClickListener {
  protected abstract fun onDoubleClick(event: MouseEvent): Boolean

  fun installOn(component: java.awt.Component) {
    component.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        if (e.clickCount == 2 && SwingUtilities.isLeftMouseButton(e) && onDoubleClick(e)) e.consume()
      }
    })
  }
}

open class TreeUIHelper {
  /** Typing in the tree selects the next row whose text starts with the typed letters. */
  fun installTreeSpeedSearch(tree: JTree) {
    tree.addKeyListener(object : java.awt.event.KeyAdapter() {
      private var prefix = ""
      override fun keyTyped(e: java.awt.event.KeyEvent) {
        if (e.keyChar.isISOControl()) { prefix = ""; return }
        prefix += e.keyChar
        val row = tree.getNextMatch(prefix, tree.leadSelectionRow.coerceAtLeast(0), javax.swing.text.Position.Bias.Forward) ?: return
        tree.setSelectionPath(row)
      }
    })
  }

  companion object {
    private val instance = TreeUIHelper()
    @JvmStatic fun getInstance(): TreeUIHelper = instance
  }
}
