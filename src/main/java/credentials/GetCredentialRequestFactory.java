/*
 * Creates a platform GetCredentialRequest.Builder that starts with only the request data Bundle;
 * any further settings go on the returned builder.
 */
package credentials;

import android.credentials.GetCredentialRequest;
import android.os.Bundle;

/**
 * Creates a platform {@link android.credentials.GetCredentialRequest.Builder}.
 */
public final class GetCredentialRequestFactory {

  public static GetCredentialRequest.Builder newGetCredentialRequestBuilder(
      Bundle requestData) {
    return new GetCredentialRequest.Builder(requestData);
  }
}
