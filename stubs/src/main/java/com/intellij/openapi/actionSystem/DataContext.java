// Stand-in for the IDE platform's data context: values looked up by data id.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  Object getData(String dataId);
}
