/*
 * Returns a new platform CredentialOption.Builder built from the type and the two Bundles, passed
 * unchanged; the caller finishes the returned builder.
 */
package credentials;

import android.credentials.CredentialOption;
import android.os.Bundle;

/**
 * Creates a platform {@link android.credentials.CredentialOption.Builder}.
 */
public final class CredentialOptionFactory {

  public static CredentialOption.Builder newCredentialOptionBuilder(
      String type, Bundle credentialData, Bundle candidateQueryData) {
    return new CredentialOption.Builder(type, credentialData, candidateQueryData);
  }
}
