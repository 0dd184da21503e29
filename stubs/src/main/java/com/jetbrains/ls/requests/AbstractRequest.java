// Stand-in for the licence-server client's request: what every request carries.
package com.jetbrains.ls.requests;

public abstract class AbstractRequest {
  private String buildNumber;

  public void setBuildNumber(String buildNumber) {
    this.buildNumber = buildNumber;
  }
}
