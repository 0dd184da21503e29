/*
 * Renderer callbacks around buffer creation, each applied operation and the final draw; all do
 * nothing by default.
 */
package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.ide.model.LxDrawOperation
import java.awt.Graphics2D

interface LuxRendererListener {
  fun afterBitmapBufferCreated() {}
  fun afterDrawOperationAppliedOnBuffer(operation: LxDrawOperation) {}
  fun afterBitmapBufferDrawn(g: Graphics2D) {}
}
