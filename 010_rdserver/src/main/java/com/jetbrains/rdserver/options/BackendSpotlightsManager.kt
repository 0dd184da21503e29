package com.jetbrains.rdserver.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JComponent

/**
 * The pages of a remote Settings dialog that search results can be marked on: each page's component while it is shown.
 * The session model carries no search text, so nothing is marked yet.
 */
internal class BackendSpotlightsManager(private val project: Project?, private val groups: List<ConfigurableGroup>,
                                        private val session: RemoteSettingsSession, private val lifetime: Lifetime,
                                        private val scope: CoroutineScope) {
  private val pages = ConcurrentHashMap<Configurable, JComponent>()

  fun installSpotlightPainter(component: JComponent, configurable: Configurable, lifetime: Lifetime) {
    // A later call for the same page replaces its component.
    pages[configurable] = component
    // The two-argument remove matters: when a newer component has replaced this one, the end of
    // the older lifetime leaves the newer entry in place.
    lifetime.onTermination { pages.remove(configurable, component) }
  }
}
