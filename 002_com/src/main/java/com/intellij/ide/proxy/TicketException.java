package com.intellij.ide.proxy;

/**
 * A floating-licence ticket failure.
 */
public class TicketException extends Exception implements TicketFailure {
}
