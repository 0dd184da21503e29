// Stand-in for the IDE platform's date formatting: the date in the default locale's medium style.
package com.intellij.util.text;

import java.text.DateFormat;
import java.util.Date;

public final class DateFormatUtil {
  public static String formatDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
  }
}
