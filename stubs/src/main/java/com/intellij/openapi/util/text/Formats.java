// Stand-in for the IDE platform's text formats: a duration as "1 h 2 m 3 s 45 ms".
package com.intellij.openapi.util.text;

import java.time.Duration;

public final class Formats {
  private static final long[] UNIT_MS = {86_400_000L, 3_600_000L, 60_000L, 1_000L, 1L};
  private static final String[] UNIT_NAMES = {"d", "h", "m", "s", "ms"};

  private Formats() {
  }

  public static String formatDuration(Duration duration) {
    long rest = duration.toMillis();
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < UNIT_MS.length; i++) {
      long count = rest / UNIT_MS[i];
      rest %= UNIT_MS[i];
      if (count != 0) {
        if (result.length() > 0) result.append(' ');
        result.append(count).append(' ').append(UNIT_NAMES[i]);
      }
    }
    return result.length() == 0 ? "0 ms" : result.toString();
  }
}
