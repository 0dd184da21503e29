package com.intellij.verify.model;

/** A snapshot of the state a product was verified in. */
public final class StateSnapshot {
}
