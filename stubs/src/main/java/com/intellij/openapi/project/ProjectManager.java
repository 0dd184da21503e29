// Stand-in for the IDE platform's project manager: an application service the host registers.
package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;

public abstract class ProjectManager {
  public static ProjectManager getInstance() {
    ProjectManager manager = ApplicationManager.getApplication().getService(ProjectManager.class);
    if (manager == null) {
      throw new IllegalStateException("no project manager");
    }
    return manager;
  }

  public abstract Project[] getOpenProjects();

  public abstract Project getDefaultProject();
}
