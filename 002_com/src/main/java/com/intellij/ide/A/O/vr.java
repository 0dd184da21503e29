package com.intellij.ide.A.O;

import com.intellij.openapi.application.Application;

/** Work to run once the application is ready (see z.A(vr, long)). */
@FunctionalInterface
public interface vr {
  void v(Application application);
}
