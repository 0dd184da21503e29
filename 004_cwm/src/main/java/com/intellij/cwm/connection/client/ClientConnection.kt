package com.intellij.cwm.connection.client

/** The guest's connection to a host; the category of its log. */
class ClientConnection
