/*
 * Supplies the package's shared logger, registered under the ClientConnection class, and builds
 * connection listeners that report to a given progress dialog.
 */
package com.intellij.cwm.connection.client

import com.intellij.cwm.connection.dialogs.ConnectionListener
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(ClientConnection::class.java)

fun getLogger(): Logger = LOG

fun createListener(dialog: CWMConnectionProgressDialog): ConnectionListener = newListener(dialog)

/**
 * Each call makes a new listener; none is cached or shared between dialogs.
 */
private fun newListener(connectionDialog: CWMConnectionProgressDialog): ConnectionListener = ConnectionListenerImpl(connectionDialog)
