package com.intellij.ide.proxy;

/**
 * A floating-licence ticket failure.
 */
public class TicketFailedException extends Exception implements TicketFailure {
}
