// Stand-in for the IDE platform's consent store: the consents the user gave (none unless set), filtered by kind.
package com.intellij.ide.gdpr

import com.intellij.openapi.util.Pair
import java.util.function.Predicate

class Consent(val id: String, val accepted: Boolean)

class ConsentOptions {
  private val consents = ArrayList<Consent>()  // none given in the stand-in host

  /** The consents that match [condition], and whether one of them is accepted. */
  fun getConsents(condition: Predicate<Consent>): Pair<List<Consent>, Boolean> {
    val matching = consents.filter { condition.test(it) }
    return Pair(matching, matching.any { it.accepted })
  }

  companion object {
    private val instance = ConsentOptions()

    @JvmStatic
    fun getInstance(): ConsentOptions = instance

    @JvmStatic
    fun condEAPFeedbackConsent(): Predicate<Consent> = Predicate { it.id.startsWith("eap") }
  }
}
