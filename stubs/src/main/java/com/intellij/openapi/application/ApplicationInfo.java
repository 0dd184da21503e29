// Stand-in for the IDE platform's product information: the registered service, else the stand-in host's own; the build is the system property `host.build`.
package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;

public abstract class ApplicationInfo {
  public static ApplicationInfo getInstance() {
    ApplicationInfo registered = null;
    try {
      registered = ApplicationManager.getApplication().getService(ApplicationInfo.class);
    }
    catch (IllegalStateException e) {
      // the host has not started: its own info answers
    }
    return registered != null ? registered : ApplicationInfoImpl.getShadowInstance();
  }

  public abstract String getVersionName();

  /** Reads `CODE-1.2.3` from the system property `host.build`. */
  public BuildNumber getBuild() {
    return BuildNumber.fromString(System.getProperty("host.build", ""));
  }
}
