// Stand-ins for the rd IDE model of the client's account service, and its requests and answers.
package com.jetbrains.rd.ide.model

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.reactive.Property

class JbaUserModel(val id: String, val loginName: String, val email: String, val presentableName: String)

class JbaAuthDataModel(val jbaUser: JbaUserModel?, val idToken: String?)

class JbaServiceConfigurationModel(val accountUrl: String)

enum class LoginModeModel { AUTO, BROWSER, TOKEN }

class LoginParams(val loginMode: LoginModeModel, val authProviderId: String?)

class GetLicensesParams(val productCode: String)

class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)

class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)

class LoginResultModel(val success: Boolean, val message: String?)

class LicenseListResultModel(val licenses: List<JBAccountInfoService.JbaLicense>, val error: String?)

class AgreementAcceptanceResultModel(val success: Boolean)

/** The client's account service over the protocol; on its own it answers from the local account service stand-in. */
class JbaInfoModel {
  private val account = JBAccountInfoService()

  val jbaAuthData = Property<JbaAuthDataModel?>(null)
  val getServiceConfiguration = RdCall<Unit, JbaServiceConfigurationModel>().apply {
    set { _, _ -> RdTask.fromResult(JbaServiceConfigurationModel(account.serviceConfiguration.accountUrl)) }
  }
  /**
   * This stub ignores the login mode and provider id and answers from the local account stub's
   * login(); the rd model it imitates sends the params over the protocol instead.
   */
  val performLogin = RdCall<LoginParams, LoginResultModel>().apply {
    set { _, _ -> RdTask.fromResult(account.login().let { LoginResultModel(it.success, it.message) }) }
  }
  val getAvailableLicenses = RdCall<GetLicensesParams, LicenseListResultModel>().apply {
    set { _, p -> RdTask.fromResult(account.getAvailableLicenses(p.productCode).toModel()) }
  }
  val issueTrialLicense = RdCall<IssueTrialLicenseParams, LicenseListResultModel>().apply {
    set { _, p -> RdTask.fromResult(account.issueTrialLicense(p.productCode).toModel()) }
  }
  val issueTrialLicenseDryRun = RdCall<GetLicensesParams, LicenseListResultModel>().apply {
    set { _, p -> RdTask.fromResult(account.issueTrialLicense(p.productCode).toModel()) }
  }
  val recordAgreementAcceptance = RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel>().apply {
    set { _, _ -> RdTask.fromResult(AgreementAcceptanceResultModel(false)) }
  }

  private fun JBAccountInfoService.LicenseListResult.toModel() =
    LicenseListResultModel(licenses, (this as? JBAccountInfoService.LicenseListResult.RequestFailed)?.error)
}

val IProtocol.jbaInfoModel: JbaInfoModel get() = getOrCreateExtension(JbaInfoModel::class.java) { JbaInfoModel() }
