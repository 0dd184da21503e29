// Stand-in for the IDE platform's product information: an application service when the host registers one.
package com.intellij.openapi.application;

public abstract class ApplicationInfo {
  public static ApplicationInfo getInstance() {
    return ApplicationManager.getApplication().getService(ApplicationInfo.class);
  }

  public abstract String getVersionName();
}
