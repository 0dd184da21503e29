// Stand-in for the IDE platform's trial-survey switch: the A/B option of the same name.
package com.intellij.platform.experiment.ab.temporary;

import com.intellij.platform.experiment.ab.impl.ABExperimentOption;

public final class ShowTrialSurveyOption {
  private ShowTrialSurveyOption() {
  }

  public static boolean isTrialSurveyEnabled() {
    return ABExperimentOption.SHOW_TRIAL_SURVEY.isEnabled();
  }
}
