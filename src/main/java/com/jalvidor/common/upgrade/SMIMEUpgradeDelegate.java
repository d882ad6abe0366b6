package com.jalvidor.common.upgrade;

import android.content.ContentUris;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.injection.Injectable;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.sdk.UserCertificateInstaller;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import java.util.Set;

import javax.inject.Inject;

/**
 * Reinstalls a certificate that was stored in the certificate table with the wrong type, for users
 * coming from versions below 448.
 */
public class SMIMEUpgradeDelegate implements UpgradeDelegate, Injectable {
  private final Context context;
  private final SDKContext sdkContext;
  private static final String logTag = Logging.subTag("SmimeUpgrade");

  @Inject
  CertificateManager certificateManager;

  /**
   * Field injection happens here in the constructor. The Dagger factory then sets
   * certificateManager again from its own provider.
   */
  @Inject
  public SMIMEUpgradeDelegate(@NonNull Context context, @NonNull SDKContext sdkContext) {
    this.context = context;
    this.sdkContext = sdkContext;

    // Inject dependencies
    ObjectGraphController.inject(this);
  }

  @Override
  public void upgrade(int oldVersionCode) {
    if (oldVersionCode < 448) {
      reinstallMistypedCertificate();
    }
  }

  /**
   * Fixes a user certificate that was stored in the Certificate table:
   * 1. Find the alias of the wrongly typed certificate. If there is none, no-op.
   * 2. Delete that entry. If deletion is not successful, stop the process.
   * 3. Find the certificate issuer in the SDK configuration for the alias.
   * 4. Install the certificate as user certificate on the default account.
   */
  private void reinstallMistypedCertificate() {
    String alias = certificateManager.getWronglyTypedCertificateAlias();
    if(TextUtils.isEmpty(alias)) {
      LogUtils.debug(logTag, "No wrongly typed certificate found.");
      return;
    }

    // After a successful delete, the later steps can still return without reinstalling. Without an
    // issuer or a default account, the certificate stays removed.
    boolean isDeleted = certificateManager.deleteCertificate(alias);
    // Check if we were able to delete the wrongly typed certificate
    if (!isDeleted) {
      LogUtils.debug(logTag, "Unable to delete wrongly typed certificate.");
      return;
    }

    LogUtils.info(logTag, "Deleted wrongly typed certificate from Certificate table. Re-installing the certificate as user cert.");
    // The alias is what gets matched against each entry's ConfigurationGroupID.
    String issuer = findCertificateIssuer(alias);

    if(!TextUtils.isEmpty(issuer)) {
      Account defaultAccount = getDefaultAccount();
      if(defaultAccount != null) {
        String accountEmail = defaultAccount.getEmailAddress();
        // The account id is the numeric last path segment of the account URI.
        long accountId = ContentUris.parseId(defaultAccount.uri);
        UserCertificateInstaller userInstaller = new UserCertificateInstaller(context, accountId, accountEmail, issuer, alias);
        userInstaller.install(sdkContext);
      }
    }
  }

  /**
   * Find the issuer of the user certificate.
   * @param configGroupID Configuration group ID for the account.
   * @return issuer if one were found; null otherwise
   */
  @Nullable
  private String findCertificateIssuer(@NonNull String configGroupID) {
    String result = null;
    Bundle certificates = sdkContext.getConfiguration().getSettings("CertificatesV2");
    if(certificates == null) {
      return null;
    }

    Set<String> keys = certificates.keySet();
    if (keys == null || keys.isEmpty()) {
      return null;
    }

    // Stops at the first bundle whose ConfigurationGroupID matches, ignoring case. result is reset
    // after each non-match, so an issuer from a non-matching entry is never returned. Entries that
    // are not bundles are skipped.
    for (String key : keys) {
      Bundle certBundle = certificates.getBundle(key);
      if(certBundle == null) continue;

      result = certBundle.getString("CertificateIssuer");
      String configGroupIDFromICD = certBundle.getString("ConfigurationGroupID");
      if(configGroupID.equalsIgnoreCase(configGroupIDFromICD)) {
        break;
      }
      result = null;
    }
    return result;
  }

  @Nullable
  private Account getDefaultAccount() {
    return MailAppProvider.getInstance().getDefaultAccount();
  }

  @Override
  public void inject(ApplicationInjectionGraph objectGraph) {
    objectGraph.injectSmimeUpgradeDelegate(this);
  }

  @VisibleForTesting
  void setCertificateManager (@NonNull CertificateManager certificateManager) {
    this.certificateManager = certificateManager;
  }
}
