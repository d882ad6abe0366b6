/*
 * Returns a new platform CreateCredentialRequest.Builder built from the given type, credential
 * data and candidate query data, all passed unchanged; the caller finishes the builder.
 */
package credentials;

import android.credentials.CreateCredentialRequest;
import android.os.Bundle;

/**
 * Creates a platform {@link android.credentials.CreateCredentialRequest.Builder}.
 */
public final class CreateCredentialRequestFactory {

  public static CreateCredentialRequest.Builder newCreateCredentialRequestBuilder(
      String type, Bundle credentialData, Bundle candidateQueryData) {
    return new CreateCredentialRequest.Builder(type, credentialData, candidateQueryData);
  }
}
