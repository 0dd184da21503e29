// Stand-in for the IDE platform's account service types: the user data, licences and configuration it hands out.
package com.intellij.ui

import com.intellij.util.messages.Topic
import java.time.Instant

class JBAccountInfoService {
  class JBAData(val id: String, val loginName: String, val email: String, val presentableName: String)

  class JbaOAuthProvider(val name: String, val clientId: String, val clientSecret: String, val authorizationParams: String)

  class JbaServiceConfiguration(val userInfoUrl: String, val accountUrl: String, val claimTokenUrl: String,
                                val oAuthProviders: List<JbaOAuthProvider>)

  class JbaLicense(val productCode: String, val productName: String, val kind: LicenseKind, val licenseeType: LicenseeType,
                   val pack: LicensePack, val licenseId: String, val expiresOn: Instant?)

  enum class LicenseKind { TRIAL, FREE, STANDARD }

  enum class LicenseeType { COMPANY, INDIVIDUAL, STUDENT, CLASSROOM, UNKNOWN }

  enum class LicensePack { NONE, ALL_PRODUCTS_PACK, DOTULTIMATE, STUDENT }

  interface AuthStateListener {
    fun authStateChanged(data: JBAData?)

    companion object {
      @JvmField
      val TOPIC = Topic("account auth state", AuthStateListener::class.java)
    }
  }

  sealed interface LicenseListResult {
    class LicenseList(val licenses: List<JbaLicense>) : LicenseListResult
  }
}
