// Stand-in for the IDE platform's fixed data context.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import java.util.Map;

public final class SimpleDataContext {
  private SimpleDataContext() {
  }

  /** A context that holds only [project]. */
  public static DataContext getProjectContext(Project project) {
    Map<String, Object> data = Map.of(CommonDataKeys.PROJECT.getName(), project);
    return data::get;
  }
}
