package com.intellij.ide.proxy;

/**
 * A floating-licence ticket failure.
 */
public class TicketUnavailableException extends Exception implements TicketFailure {
}
