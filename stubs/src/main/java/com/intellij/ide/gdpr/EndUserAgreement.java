// Stand-in for the IDE platform's end-user agreements: no version is ever accepted here, so nothing is fetched.
package com.intellij.ide.gdpr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EndUserAgreement {
  private static final Map<String, String> CONTENTS = new ConcurrentHashMap<>();

  private EndUserAgreement() {
  }

  /** The version of [docName] the user accepted; UNKNOWN here, since the stand-in host shows no agreement. */
  public static Version getAcceptedVersion(String docName) {
    return Version.UNKNOWN;
  }

  /** Stores the new [text] of [docName]. */
  public static void update(String docName, String text) {
    CONTENTS.put(docName, text);
  }
}
