/*
 * Link on the feedback page that adds nothing to the general action link. It forwards the key,
 * text, icon and description as given.
 */
package com.intellij.ide.feedback.consent.action;

import javax.swing.Icon;
import org.jetbrains.annotations.Nls;

/** A link of the feedback page. */
class ActionLink2 extends com.intellij.ide.action.support.ActionLink2 {
  ActionLink2(long key, @Nls String text, Icon icon, @Nls String description) {
    super(key, text, icon, description);
  }
}
