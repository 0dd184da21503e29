// Stand-in for the IDE platform's data manager: a component's data are the client properties of it and its parents.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

import java.awt.Component;
import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

public final class DataManager {
  private static final DataManager INSTANCE = new DataManager();

  public static DataManager getInstance() {
    return INSTANCE;
  }

  public DataContext getDataContext(Component component) {
    return dataId -> {
      for (Component c = component; c != null; c = c.getParent()) {
        JComponent holder = c instanceof RootPaneContainer container ? container.getRootPane()
                            : c instanceof JComponent jc ? jc : null;
        Object value = holder == null ? null : holder.getClientProperty(dataId);
        if (value != null) {
          return value;
        }
      }
      return null;
    };
  }
}
