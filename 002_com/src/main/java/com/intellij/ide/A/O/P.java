package com.intellij.ide.A.O;

import com.intellij.ide.A.A.Aj;
import com.intellij.ide.A.A.vt;
import java.util.List;

/** A licence notice read from the server's XML text (see z). */
public class P implements vt {
  private final Aj kind;
  private final String content;
  private final String title;
  private final String text;
  private final List actions;

  public P(Aj kind, String content, String title, String text, List actions) {
    this.kind = kind;
    this.content = content;
    this.title = title;
    this.text = text;
    this.actions = actions;
  }
}
