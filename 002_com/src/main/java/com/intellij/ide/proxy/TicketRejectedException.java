package com.intellij.ide.proxy;

/**
 * A floating-licence ticket failure.
 */
public class TicketRejectedException extends Exception implements TicketFailure {
}
