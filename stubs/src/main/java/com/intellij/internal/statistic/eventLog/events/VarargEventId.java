// Stand-in for the IDE platform's usage-statistics event id: a logged event goes to the log.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.openapi.diagnostic.Logger;
import java.util.List;

public class VarargEventId {
  public void log(List<?> pairs) {
    Logger.getInstance(VarargEventId.class).info("event " + pairs);
  }
}
