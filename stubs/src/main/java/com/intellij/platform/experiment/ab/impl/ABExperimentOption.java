// Stand-in for the IDE platform's A/B experiment options: an option is on when the system property of its name is true.
package com.intellij.platform.experiment.ab.impl;

public enum ABExperimentOption {
  SHOW_TRIAL_SURVEY;

  public boolean isEnabled() {
    return Boolean.getBoolean("experiment." + name());
  }
}
