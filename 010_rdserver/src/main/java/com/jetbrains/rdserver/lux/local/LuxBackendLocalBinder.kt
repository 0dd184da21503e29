package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import javax.swing.JComponent

/** Replaces parts of a LUX window with components the client shows natively. */
interface LuxBackendLocalBinder {
  /**
   * ACCEPT_SKIP_SUBTREE takes the component, and its children are then not walked.
   */
  fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior

  /**
   * Null adds no local component.
   */
  fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): BindingInfo?
}

enum class AcceptBehavior { ACCEPT_SKIP_SUBTREE, DO_NOT_ACCEPT }

/** The client-side component that stands for [hostComponent]. */
class BindingInfo(val localComponent: LxLocalComponent, val hostComponent: JComponent)
