// Stand-in for the IDE platform's in-product notification dialog; the stand-in host shows no dialogs.
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;

public class InProductNotificationDialog {
  public InProductNotificationDialog(Project project, int days, long time) {
  }

  public static boolean enabled() {
    return false;
  }

  public void show() {
  }

  public void handleAction() {
  }
}
