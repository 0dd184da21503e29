/*
 * Builds two highlight regions over a Swing hierarchy in the coordinate space of drawComponent and
 * then paints them. One region holds components carrying the be marker, the other holds
 * LuxFrontendPanel instances. Each handleComponent call adds or subtracts visible bounds, so a
 * control nested inside the other kind cuts a hole in its parent's region. Plain trees, tables and
 * lists are handled by inspecting their cell renderers. paint only fills what has been gathered,
 * so it must run after every handleComponent call. Registry keys and the marker property name come
 * from decodeString, which decodes entries of a companion table on first use and caches them.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.SwingUtilities

/**
 * The areas are only ever added to or subtracted from and never reset, so each instance collects
 * one pass and then paints it into g.
 */
internal class AreaPainter(
  val drawComponent: Component,
  val g: Graphics2D,
) {

  /**
   * Union of visible be-control rectangles, minus any lux controls and plain components found
   * directly inside lux or be parents.
   */
  private val beControlShape = Area();
  private val luxControlShape = Area();
  /**
   * Outlines of lux controls whose nearest control ancestor is a be control. Passing connect=false
   * to append keeps each rectangle a separate subpath.
   */
  private val beControlLine = GeneralPath();

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is never taken as the enclosing control. When no later element
    // qualifies, find yields null and both parent flags below become false.
    val firstParentControl = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isParentBeControl = isBeControl(firstParentControl)
    val isParentLuxControl = isLuxControl(firstParentControl)

    // There is no else branch: every other combination falls through to the checks below.
    when {
      isBeControl && isParentBeControl -> return // a be control nested in a be control adds nothing
      isLuxControl && isParentLuxControl -> {
        // a lux control nested in a lux control adds nothing
        return
      }
    }

    // A be control inside a lux control is added to the be region and removed from the lux region,
    // so the overlap is filled only in the be colour.
    if (isBeControl) {
      val bounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(bounds))
      if (isParentLuxControl) {
        // cut the be control out of the enclosing lux control
        luxControlShape.subtract(Area(bounds))
      }
      return
    }
    if (isLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(bounds))
      // For a lux control inside a be control, its rectangle is both outlined and cut out of the
      // be region.
      if (isParentBeControl) {
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
      return
    }
    // A plain component directly under a lux control leaves a hole in both regions.
    if (isParentLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
      return
    }
    // A plain component under a be control adds nothing, because the parent's own rectangle
    // already covers it.
    if (!isParentBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * Only JTree, JTable and JList are handled; any other component is ignored. When the precise
   * flag is off, only the first tree or list row is rendered, and for a table the first row across
   * all its columns. An empty model adds nothing.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    val preciseHighlighting = Registry.get(decodeString(1332588690 - 65416, -1332588690 + 49719, 73196165196752L.toInt())).asBoolean()
    when (component) {
      is JTree -> {
        for (row in 0..<component.rowCount) {
          val value = component.getPathForRow(row).lastPathComponent
          val renderer = component.cellRenderer.getTreeCellRendererComponent(
            component, value, false, false, true, row, false
          )
          // Giving the renderer its row rectangle in tree coordinates is what lets handleRenderer
          // offset and clip the controls found inside it.
          renderer.setBounds(component.getRowBounds(row))
          handleRenderer(component, renderer, value, preciseHighlighting)
          if (!preciseHighlighting) {
            return
          }
        }
      }
      is JTable -> {
        for (row in 0..<component.rowCount) {
          for (column in 0..<component.columnCount) {
            val value = component.getValueAt(row, column)
            val renderer = component.getCellRenderer(row, column).getTableCellRendererComponent(
              component, value, false, false, row, column
            )
            renderer.setBounds(component.getCellRect(row, column, false))
            handleRenderer(component, renderer, value, preciseHighlighting)
          }
          if (!preciseHighlighting) {
            return
          }
        }
      }
      is JList<*> -> {
        // The unchecked cast lets Any values be passed to the list's renderer.
        val list = component as JList<Any>
        for (i in 0..<list.model.size) {
          val value = list.model.getElementAt(i)
          val renderer = list.cellRenderer.getListCellRendererComponent(
            list, value, i, false, false
          )
          renderer.setBounds(list.getCellBounds(i, i))
          handleRenderer(component, renderer, value, preciseHighlighting)
          if (!preciseHighlighting) {
            break
          }
        }
      }
    }
  }

  /**
   * Stamps the renderer once per cell. Because the areas accumulate, each row or cell adds its own
   * rectangles.
   */
  fun handleRenderer(
    component: JComponent,
    rendererComponent: Component,
    nodeValue: Any?,
    preciseHighlighting: Boolean,
  ) {
    // The traversal starts at rendererComponent itself and keeps only visible controls, in
    // pre-order.
    val renderers: JBIterable<Component> = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter(Component::isVisible)
      .filter { isLuxControl(it) || isBeControl(it) }

    // When the node value is itself a BeControl, the precise path is skipped and the fast path
    // below marks the whole component.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      //layout the renderer and intersect its bounds with the visible rect of the component
      UIUtil.layoutRecursively(rendererComponent)
      val rowBounds = rendererComponent.bounds
        .intersection(component.visibleRect)
      // Both rectangles are in component coordinates here, so a row scrolled out of view gives an
      // empty intersection and contributes nothing.
      if (rowBounds.isEmpty) return

      for (renderer in renderers) {
        val area = when {
          isBeControl(renderer) -> beControlShape
          isLuxControl(renderer) -> luxControlShape
          else -> continue
        }

        // intersect the control's rectangle with the renderer bounds (the control may be partially visible)
        var bounds: Rectangle = SwingUtilities.convertRectangle(renderer, renderer.bounds, rendererComponent)
        // Clips the control to the renderer's own size. For example, a control at x=90 with width
        // 30 inside a 100-wide renderer becomes x=90 with width 10.
        bounds = bounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (bounds.isEmpty) continue

        // translate by the renderer position inside the component
        bounds.x += rendererComponent.x
        bounds.y += rendererComponent.y
        // After the row offset is added, a control at y=2 in a row placed at y=40 sits at y=42 in
        // component coordinates, and this call then maps it to drawComponent.
        bounds = SwingUtilities.convertRectangle(component, bounds, drawComponent)
        area.add(Area(bounds))
      }
    } else {
      //fast path without rendering
      val bounds = visibleBounds(component, drawComponent)
      // Only the first control in pre-order decides the colour for the whole visible component.
      // first() gives null on an empty iterable, and then only a BeControl node value adds
      // anything.
      val firstControlRender = renderers.first()
      if (isBeControl(firstControlRender) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(bounds))
      } else if (isLuxControl(firstControlRender)) {
        luxControlShape.add(Area(bounds))
      }
    }
  }

  /**
   * visibleRect is in the component's own coordinates, so it must be converted before it can be
   * merged with the other rectangles.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  /**
   * The lux region is filled first and the be region second, so where they still overlap the be
   * colour lies on top. The outlines are drawn last in the be colour with alpha forced to 255.
   */
  fun paint() {
    val key = 110864621800929L.toInt()
    val colorRegistry = Registry.get(decodeString(-1369026150 + 34204, -1369026150 + 26923, key))
    val alphaRegistry = Registry.get(decodeString(-1369026150 + 34203, -1369026150 + 30742, key))
    val colorPama = getColor(colorRegistry, alphaRegistry)

    val colorRegistryPanel = Registry.get(decodeString(-1369026150 + 34202, -1369026150 + 32815, key))
    val alphaRegistryPanel = Registry.get(decodeString(-1369026150 + 34201, 1369026150 - 13095, key))
    val colorRegPanel: Color = getColor(colorRegistryPanel, alphaRegistryPanel)

    if (!luxControlShape.isEmpty) {
      g.setColor(colorPama)
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.setColor(colorRegPanel)
      g.fill(beControlShape)
    }
    g.setColor(UIUtil.toAlpha(colorRegPanel, 255))
    g.draw(beControlLine)
  }

  /**
   * Because && binds tighter than ||, this is true for a JComponent with a non-null client
   * property under the decoded key, or for any BeControlsAccessibleJPanel.
   */
  private fun isBeControl(component: Component?): Boolean {
    return component is JComponent && component.getClientProperty(decodeString(-1013433240 + 39837, -1013433240 + 49806, 98912083411670L.toInt())) != null || component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?) = data is BeControl

  private fun getColor(
    colorRegistry: RegistryValue,
    alphaRegistry: RegistryValue,
  ): Color {
    // Falls back to JBColor.MAGENTA when the registry value does not yield a colour, then applies
    // the registry integer as alpha.
    val color = colorRegistry.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(color, alphaRegistry.asInteger())
  }

  companion object {
    // per-position masks used when unpacking the encoded string table
    private val STRING_MASKS = intArrayOf(127, 48, 103, 34, 95, 59, 36)

    // substitution table for the first character of an encoded string
    private val CHAR_SHIFTS = intArrayOf(
      52, 232, 148, 251, 246, 193, 56, 247, 253, 151,
      225, 125, 113, 78, 152, 238, 184, 108, 1, 203,
      57, 119, 116, 139, 16, 154, 27, 158, 231, 2,
      13, 196, 147, 77, 201, 109, 21, 106, 219, 51,
      210, 237, 74, 150, 146, 235, 122, 29, 41, 230,
      7, 100, 55, 129, 5, 121, 132, 248, 141, 4,
      124, 34, 181, 216, 6, 185, 19, 63, 93, 165,
      127, 43, 186, 207, 66, 103, 215, 212, 159, 145,
      47, 166, 25, 85, 104, 81, 220, 26, 101, 24,
      40, 92, 249, 53, 252, 91, 155, 199, 112, 3,
      254, 214, 117, 255, 175, 79, 110, 244, 15, 87,
      80, 217, 42, 20, 137, 163, 198, 174, 236, 138,
      211, 131, 179, 76, 187, 233, 218, 69, 190, 45,
      95, 170, 97, 22, 208, 226, 37, 98, 50, 61,
      84, 241, 250, 105, 206, 9, 48, 35, 130, 67,
      72, 153, 192, 213, 169, 102, 245, 118, 23, 168,
      70, 204, 14, 126, 242, 202, 221, 96, 156, 191,
      227, 83, 194, 157, 167, 178, 176, 11, 183, 173,
      234, 18, 38, 99, 39, 30, 32, 89, 189, 73,
      36, 60, 44, 171, 195, 128, 209, 223, 123, 8,
      222, 197, 10, 143, 188, 64, 54, 0, 164, 71,
      144, 120, 172, 243, 149, 58, 161, 68, 31, 205,
      224, 240, 134, 12, 162, 182, 115, 86, 142, 94,
      90, 62, 65, 107, 17, 33, 239, 28, 49, 59,
      75, 114, 136, 140, 229, 46, 200, 111, 180, 82,
      133, 177, 135, 228, 88, 160,
    )

    // encoded string table and its lazily decoded cache
    private val encodedStrings: Array<String?>
    /**
     * Holds one slot per encodedStrings entry, filled by decodeString on first request.
     */
    private val decodedStrings: Array<String?>

    /**
     * Fills 15 slots in two unpackStrings passes. The second pass starts at the index returned by
     * the first.
     */
    init {
      val table = arrayOfNulls<String>(15)
      val count = unpackStrings("", 13, 12, table, 0)
      unpackStrings("", 17, 87, table, count)
      encodedStrings = table
      decodedStrings = arrayOfNulls(15)
    }

    // reads length-prefixed chunks from data, unmasks them and stores them from start on
    private fun unpackStrings(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      // The first chunk's length is firstLength; after each chunk, one character gives the next
      // chunk's length. Each character is XORed with key xor STRING_MASKS[i % 7]. Returns the next
      // free table index.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (key xor STRING_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        table[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The low 16 bits of id, key and the constant combined must land in 0..14, otherwise the
      // array access throws.
      val index = (id xor key xor 0x5ade) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The shift is chosen by the low byte of the entry's first character.
        val shift = CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The two starting keys come from the low and the second byte of seed xor key, each minus
        // the shift and wrapped into 0..255. For example, a low byte of 10 with a shift of 20
        // gives -10 + 256 = 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 bits within a byte and XORed with the decoded character; for example,
        // 0x81 rotates to 0x30.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching mean later calls with the same index skip the loop.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
