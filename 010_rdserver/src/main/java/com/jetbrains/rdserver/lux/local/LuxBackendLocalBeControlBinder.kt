/*
 * Decides which Swing components in a Lux-adapted window become backend control models, and binds
 * them. accept sorts each component in a fixed order: components reported as well controlizable,
 * consoles and editors that pass further checks, and JCEF browser panels are accepted with their
 * subtree skipped, while everything else is rejected. bind requires the adapter's session and
 * converts the component into a model tied to the lifetime. It then suppresses local editor
 * painting for that lifetime and returns the model with its host component.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
    /**
     * An editor is rejected if it is forbidden, shows a diff, belongs to the settings-host window,
     * has a modal dialog anywhere in its window's owner chain, or has a JScrollPane on the parent
     * path of its editor component.
     */
    private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
        val editor = component.editor
        return if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(editor)) {
            false
        } else if (editor.editorKind == EditorKind.DIFF) {
            false
        } else {
            // The flag is a client property on the root pane. A window that is not a
            // RootPaneContainer yields null, which is not equal to true, so it passes this check.
            val areEqual = (adapter.window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
            if (areEqual) {
                return false
            }

            if (isWindowOrItsAncestorModal(adapter.window)) {
                return false
            }

            if (isInsideScrollPane(component.editor.component)) {
                return false
            }

            true
        }
    }

    private fun shouldAcceptComponent(component: JComponent): Boolean {
        return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
    }

    private fun isInsideScrollPane(component: Component): Boolean {
        // The walk follows parent links up to the root, and any JScrollPane found on that path
        // counts.
        return TreeTraverse.pathToRoot(component) { it.parent }.any { it is JScrollPane }
    }

    override fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior {

        // The first matching check wins, so a component reported as well controlizable is accepted
        // before its type is examined.
        if (RemoteTransferUIManager.isWellBeControlizable(component)) {
            return AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        if (component is ConsoleViewImpl && shouldAcceptComponent(component)) {
            return AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        if (component is EditorComponentImpl && shouldAcceptEditor(component, adapter)) {
            return AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        if (component is JBCefBrowser.MyPanel) {
            return AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        return AcceptBehavior.DO_NOT_ACCEPT
    }

    override fun bind(
        lifetime: Lifetime,
        component: JComponent,
        adapter: LuxComponentAdapter
    ): BindingInfo? {
        val session = adapter.session
        // Without a session the model cannot be tracked, so the component stays unbound and null
        // is returned.
        if (session == null) {
            logger.error("expected adapter with session, got $adapter")
            return null
        }

        val control = component.toBeModel(
            TrackOptions(session = session,
                beConversionContext = BeConversionContext.LUX
            ),
            lifetime
        )

        // Suppression runs after the model is created, so local painting stops only once the
        // component is converted.
        suppressPainting(component, lifetime)

        return BindingInfo(LxLocalBeControl(control), getHostComponent(component))
    }

    private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
        when (component) {
            is EditorComponentImpl -> {
                suppressEditorPainting(component.editor, lifetime)
            }
            is LanguageConsoleImpl -> {
                // This branch comes before the ConsoleViewImpl branch, and when takes the first
                // match, so a language console gets both its editor and its consoleEditor
                // suppressed.
                suppressEditorPainting(component.editor as EditorImpl, lifetime)
                suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
            }
            is ConsoleViewImpl -> {
                suppressEditorPainting(component.editor as EditorImpl, lifetime)
            }
            is JBCefBrowser.MyPanel -> {}
            else -> {
                // Other components keep painting locally; a warning is logged only for those not
                // reported as quickly painted.
                if (!RemoteTransferUIManager.isPaintedQuickly(component)) {
                    logger.warn("## $component does not know if it should be suppressPainting()")
                }
            }
        }
    }

    // Painting stays suppressed while the lifetime is alive and is restored when it terminates
    private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
        // If the lifetime has already terminated, suppression is never switched on.
        lifetime.bracketIfAlive({ editor.suppressPainting(true) }, { editor.suppressPainting(false) })
    }

    private fun getHostComponent(component: JComponent): JComponent =
        if (component is EditorComponentImpl) {
            // For an editor, the binding reports its scroll pane as the host instead of the inner
            // content component; any other component hosts itself.
            component.editor.scrollPane
        } else {
            component
        }

    /**
     * Walks the owner chain; for example, a plain frame owned by a modal dialog returns true on
     * the second step, and an unowned non-modal window returns false.
     */
    private tailrec fun isWindowOrItsAncestorModal(window: Window): Boolean {
        if (window is Dialog && window.isModal) {
            return true
        }
        return when (val parent = window.owner) {
            null -> false
            else -> isWindowOrItsAncestorModal(parent)
        }
    }

    companion object {
        private val logger: Logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)
    }
}
