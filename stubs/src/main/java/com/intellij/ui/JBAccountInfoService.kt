// Stand-in for the IDE platform's account service: nobody is signed in, no licence is held and none is issued.
package com.intellij.ui

class JBAccountInfoService {
  class JBAData(val id: String, val loginName: String, val email: String, val presentableName: String)

  class JbaServiceConfiguration(val accountUrl: String)

  enum class LoginMode { AUTO, BROWSER, TOKEN }

  class LoginResult(val success: Boolean, val message: String?)

  class LicenseListResult(val licenses: List<String>, val error: String?)

  class AgreementAcceptanceResult(val success: Boolean)

  val serviceConfiguration = JbaServiceConfiguration("")

  fun login(): LoginResult = LoginResult(false, "account sign-in is not available")

  fun getAvailableLicenses(productCode: String): LicenseListResult = LicenseListResult(emptyList(), "no licence for $productCode")

  fun issueTrialLicense(productCode: String): LicenseListResult = LicenseListResult(emptyList(), "no trial for $productCode")
}
