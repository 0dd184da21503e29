// Stand-in for the IDE platform's kind of UI an action event comes from.
package com.intellij.openapi.actionSystem;

public final class ActionUiKind {
  public static final ActionUiKind NONE = new ActionUiKind();

  private ActionUiKind() {
  }
}
