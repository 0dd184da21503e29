package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.dsl.builder.Cell
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.SwingUtilities

/**
 * Tried in this order; the first regular file found wins.
 */
private val DEFAULT_KEY_NAMES = listOf("id_ed25519", "id_ecdsa", "id_rsa")

/** Finds the user's default key file, keeps it as the autodetected key and shows it as the field's tooltip. */
suspend fun Cell<TextFieldWithBrowseButton>.observeKeyPath(state: AuthDialogState) {
  val sshFolder = Path.of(System.getProperty("user.home"), ".ssh")
  val detected = DEFAULT_KEY_NAMES.map { sshFolder.resolve(it) }.firstOrNull { Files.isRegularFile(it) }?.toString()
  state.connectionParams.autodetectedKeyPath = detected
  // Set on the event thread; a null path clears the tooltip.
  SwingUtilities.invokeLater { component.toolTipText = detected }
}
