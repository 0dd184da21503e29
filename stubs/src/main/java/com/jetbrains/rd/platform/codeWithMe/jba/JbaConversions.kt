// Stand-ins for the rd platform's conversions between account models and the account service's types.
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel

fun JbaUserModel.fromModel() = JBAccountInfoService.JBAData(id, loginName, email, presentableName)
fun JbaServiceConfigurationModel.fromModel() = JBAccountInfoService.JbaServiceConfiguration(accountUrl)
fun LoginResultModel.fromModel() = JBAccountInfoService.LoginResult(success, message)
fun LicenseListResultModel.fromModel(): JBAccountInfoService.LicenseListResult =
  error?.let { JBAccountInfoService.LicenseListResult.RequestFailed(it) } ?: JBAccountInfoService.LicenseListResult.LicenseList(licenses)
fun AgreementAcceptanceResultModel.fromModel() = JBAccountInfoService.AgreementAcceptanceResult(success)
fun JBAccountInfoService.LoginMode.toModel() = LoginModeModel.valueOf(name)
