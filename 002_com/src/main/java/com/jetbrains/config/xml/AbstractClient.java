package com.jetbrains.config.xml;

/** The base of the licence-server clients (see TicketClient). */
public abstract class AbstractClient {
}
