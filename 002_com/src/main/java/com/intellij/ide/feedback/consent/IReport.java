package com.intellij.ide.feedback.consent;

/** A feedback report: description and details. */
public interface IReport {
  String getDescription();

  String getDetails();
}
