package com.intellij.ide.A.v;

import com.intellij.internal.statistic.eventLog.events.FusInputEvent;

/** A usage-statistics session: its node, detail, text and input event (see d). */
public class D {
  private final d owner;
  private final N node;
  private final p detail;
  private final String text;
  private final long key;
  private final FusInputEvent event;

  public D(d owner, N node, p detail, String text, long key, FusInputEvent event) {
    this.owner = owner;
    this.node = node;
    this.detail = detail;
    this.text = text;
    this.key = key;
    this.event = event;
  }
}
