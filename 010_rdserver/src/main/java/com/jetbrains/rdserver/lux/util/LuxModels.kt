package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.client.ClientAppSession
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.awt.Component
import java.awt.Rectangle
import javax.swing.JComponent

/** The client's screen as a graphics configuration, made known to the graphics environment. */
fun LxGraphicsConfiguration?.fromModel(): LuxGraphicsConfiguration? = this?.let {
  // A null model gives null and registers nothing.
  LuxGraphicsConfiguration(Rectangle(it.bounds.x, it.bounds.y, it.bounds.width, it.bounds.height), it.scale)
    .also { gc -> IdeGraphicsEnvironment.getInstance().addGraphicsConfiguration(gc) }
}

/**
 * The control a client shows for [component] transferred as it is; its data context comes from [frontendResponderComponent]
 * when given.
 */
fun createDirectTransferComponent(lifetime: Lifetime, session: ClientAppSession, component: Component,
                                  frontendResponderComponent: JComponent? = null): BeControl {
  // A component that has no parent is put into [frontendResponderComponent] first, so its data
  // context comes from there; one that has a parent keeps it.
  if (frontendResponderComponent != null && component.parent == null) frontendResponderComponent.add(component)
  return component.toBeModel(TrackOptions(session, BeConversionContext.LUX), lifetime)
}
