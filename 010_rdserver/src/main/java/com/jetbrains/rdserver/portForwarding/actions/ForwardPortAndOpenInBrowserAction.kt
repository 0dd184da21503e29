/*
 * Forwards the port named by a port-forwarding suggestion in the action's data context, then opens
 * the forwarded port in a browser. The update step hides the action once that host port is already
 * forwarded, and the action does nothing when the context has no suggestion or project.
 */
package com.jetbrains.rdserver.portForwarding.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingDataKeys

class ForwardPortAndOpenInBrowserAction : DumbAwareAction() {
    companion object {
        private val bundleKey: String = decodeKey("")

        // Each char is XORed with 10 and a key that repeats every 7 chars.
        private fun decodeKey(encoded: String): String {
            val xorKeys = intArrayOf(121, 60, 127, 85, 124, 111, 22)
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                chars[i] = (chars[i].code xor (10 xor xorKeys[i % 7])).toChar()
            }
            return String(chars).intern()
        }
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
        // Update runs on the UI thread, so the forwarding check and presentation changes happen
        // there.
        return ActionUpdateThread.EDT
    }

    override fun update(e: AnActionEvent) {
        // Without a suggestion in the context, update returns and leaves the presentation
        // unchanged.
        val suggestion = e.dataContext.getData(PortForwardingDataKeys.SUGGESTION) ?: return
        val isForwarded = ForwardPortAction.isPortForwarded(suggestion.suggestedHostPort)
        e.presentation.isVisible = !isForwarded
        e.presentation.setText(PlatformSplitBundle.message(bundleKey))
    }

    override fun actionPerformed(e: AnActionEvent) {
        val suggestion = e.dataContext.getData(PortForwardingDataKeys.SUGGESTION) ?: return
        val project = e.project ?: return
        // A null result ends the action silently, so the browser opens only for a port that was
        // forwarded.
        val forwardedPort = ForwardPortAction.forwardPortForSuggestion(suggestion, project) ?: return
        // Opening the browser is queued on the application's event queue instead of running inside
        // actionPerformed.
        application.invokeLater(Runnable {
            OpenInBrowserAction.openInBrowser(forwardedPort)
        })
    }
}
