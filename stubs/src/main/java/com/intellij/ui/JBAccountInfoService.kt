// Stand-in for the IDE platform's account service: nobody is signed in, no licence is held and none is issued.
package com.intellij.ui

import com.intellij.util.messages.Topic
import java.time.Instant

class JBAccountInfoService {
  class JBAData(val id: String, val loginName: String, val email: String, val presentableName: String)

  class JbaOAuthProvider(val name: String, val clientId: String, val clientSecret: String, val authorizationParams: String)

  class JbaServiceConfiguration(val userInfoUrl: String, val accountUrl: String, val claimTokenUrl: String,
                                val oAuthProviders: List<JbaOAuthProvider>) {
    constructor(accountUrl: String) : this("", accountUrl, "", emptyList())
  }

  class JbaLicense(val productCode: String, val productName: String, val kind: LicenseKind, val licenseeType: LicenseeType,
                   val pack: LicensePack, val licenseId: String, val expiresOn: Instant?)

  enum class LicenseKind { TRIAL, FREE, STANDARD }

  enum class LicenseeType { COMPANY, INDIVIDUAL, STUDENT, CLASSROOM, UNKNOWN }

  enum class LicensePack { NONE, ALL_PRODUCTS_PACK, DOTULTIMATE, STUDENT }

  enum class LoginMode { AUTO, BROWSER, TOKEN }

  class LoginResult(val success: Boolean, val message: String?)

  class AgreementAcceptanceResult(val success: Boolean)

  interface AuthStateListener {
    fun authStateChanged(data: JBAData?)

    companion object {
      @JvmField
      val TOPIC = Topic("account auth state", AuthStateListener::class.java)
    }
  }

  sealed interface LicenseListResult {
    /** The licences held; none when the request failed. */
    val licenses: List<JbaLicense>

    class LicenseList(override val licenses: List<JbaLicense>) : LicenseListResult

    class RequestFailed(val error: String) : LicenseListResult {
      override val licenses: List<JbaLicense> get() = emptyList()
    }
  }

  val serviceConfiguration = JbaServiceConfiguration("")

  fun login(): LoginResult = LoginResult(false, "account sign-in is not available")

  fun getAvailableLicenses(productCode: String): LicenseListResult = LicenseListResult.RequestFailed("no licence for $productCode")

  fun issueTrialLicense(productCode: String): LicenseListResult = LicenseListResult.RequestFailed("no trial for $productCode")
}
