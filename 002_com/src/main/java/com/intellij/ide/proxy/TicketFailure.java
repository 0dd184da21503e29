package com.intellij.ide.proxy;

/**
 * Why a floating-licence ticket was not obtained.
 */
public interface TicketFailure {
}
