package com.intellij.ide.A.O;

import com.intellij.ide.A.A.X;

/** An action of a licence notice: its text and its link (see z). */
public class I implements X {
  private final String text;
  private final String link;

  public I(String text, String link) {
    this.text = text;
    this.link = link;
  }
}
