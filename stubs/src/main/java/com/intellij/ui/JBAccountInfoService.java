// Stand-in for the IDE platform's account service types: the user data, licences and configuration it hands out.
package com.intellij.ui;

import com.intellij.util.messages.Topic;

import java.time.Instant;
import java.util.List;

public interface JBAccountInfoService {
  record JBAData(String id, String loginName, String email, String presentableName) {
  }

  record JbaOAuthProvider(String name, String clientId, String clientSecret, String authorizationParams) {
  }

  record JbaServiceConfiguration(String userInfoUrl, String accountUrl, String claimTokenUrl, List<JbaOAuthProvider> oAuthProviders) {
  }

  record JbaLicense(String productCode, String productName, LicenseKind kind, LicenseeType licenseeType, LicensePack pack,
                    String licenseId, Instant expiresOn) {
  }

  enum LicenseKind { TRIAL, FREE, STANDARD }

  enum LicenseeType { COMPANY, INDIVIDUAL, STUDENT, CLASSROOM, UNKNOWN }

  enum LicensePack { NONE, ALL_PRODUCTS_PACK, DOTULTIMATE, STUDENT }

  interface AuthStateListener {
    Topic<AuthStateListener> TOPIC = new Topic<>("account auth state", AuthStateListener.class);

    void authStateChanged(JBAData data);
  }

  interface LicenseListResult {
    record LicenseList(List<JbaLicense> licenses) implements LicenseListResult {
    }
  }
}
