package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component

/** Converts one kind of Swing component to the BE control a client shows in its place. */
interface RdConverter<T : Component> {
  /**
   * The lifetime bounds whatever tracking the conversion sets up.
   */
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl
}

/** Where a converted component is shown; some borders and size constraints depend on it. */
enum class BeConversionContext { DEFAULT, LUX, POPUP, TREE_GRID, SCROLL_PANE }

/**
 * How a conversion follows its component: [componentChangeTrack] keeps the control in sync with later Swing changes,
 * [modelChangeTrack] hands the client's changes back to Swing, between [beforeModelChange] and [afterModelChange], to the
 * component [modelChangeComponentProvider] gives (the converted one when it gives none).
 */
class TrackOptions(
  val session: ClientAppSession,
  val componentChangeTrack: Boolean = true,
  val modelChangeTrack: Boolean = true,
  val beConversionContext: BeConversionContext = BeConversionContext.DEFAULT,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Component?)? = null,
) {
  /**
   * Both directions are tracked and no hooks are set; only the context differs from the defaults.
   */
  constructor(session: ClientAppSession, context: BeConversionContext) : this(session, beConversionContext = context)
}

/** The client property a component's validation state is kept under, and its values. */
const val VALIDATION_STATUS_KEY = "JComponent.outline"
/**
 * Compared with the client property's value as plain strings.
 */
const val ERROR_ITEM = "error"
const val WARNING_ITEM = "warning"

/** A client property: when true, the converted control keeps an (empty) border of its own. */
const val COMPONENT_KEEP_BORDER_KEY = "BeConverter.keepBorder"
