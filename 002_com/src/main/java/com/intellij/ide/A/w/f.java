package com.intellij.ide.A.w;

import java.io.File;

/** The licence check of one backend plug-in: its descriptor, the licence-server URL and the session's config file. */
public class f {
  private final long key;
  private final D descriptor;
  private final String serverUrl;
  private final File configFile;

  public f(long key, D descriptor, String serverUrl, File configFile) {
    this.key = key;
    this.descriptor = descriptor;
    this.serverUrl = serverUrl;
    this.configFile = configFile;
  }
}
