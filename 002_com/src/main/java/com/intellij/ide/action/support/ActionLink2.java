package com.intellij.ide.action.support;

import javax.swing.Icon;
import org.jetbrains.annotations.Nls;

/** A link shown on a page: text, icon and the description under it. */
public class ActionLink2 {
  private final @Nls String text;
  private final Icon icon;
  private final @Nls String description;

  public ActionLink2(long key, @Nls String text, Icon icon, @Nls String description) {
    this.text = text;
    this.icon = icon;
    this.description = description;
  }
}
