// Stand-in for the IDE platform's consent store; the stand-in host holds no consents.
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();
  private static final String EAP_FEEDBACK = "eap.feedback";
  private final List<Consent> consents = new CopyOnWriteArrayList<>();

  public static ConsentOptions getInstance() {
    return INSTANCE;
  }

  public static Predicate<Consent> condEAPFeedbackConsent() {
    return consent -> EAP_FEEDBACK.equals(consent.getId());
  }

  /** The consents that match [filter], and whether the user must still confirm them. */
  public Pair<List<Consent>, Boolean> getConsents(Predicate<Consent> filter) {
    // No consents are ever added, so this is always empty.
    return Pair.create(consents.stream().filter(filter).toList(), false);
  }
}
