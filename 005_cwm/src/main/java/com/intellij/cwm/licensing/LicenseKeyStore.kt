package com.intellij.cwm.licensing

/** The product keys whose licences the checker trusts; no key ships with this build. */
object LicenseKeyStore {
  /** The entries of a service licence, when one is installed; none is. */
  @JvmStatic
  val keyEntries: List<String>? = null

  /**
   * Always empty. Callers get a list, never null, unlike keyEntries.
   */
  @JvmStatic
  fun getKeyStrings(): List<String> = emptyList()
}
