/*
 * Stand-in for the factory of the cloud repositories' OAuth authenticators (Google Drive,
 * OneDrive, Box, Dropbox: outside sign-in services whose client code is not in the tree). It makes
 * no authenticator, so no sign-in screen opens: the OAuth manager ends such a sign-in with its
 * "null authentication intent" error and no repository credentials are made.
 */
package factory;

import com.lanrilor.contentsdk.authenticator.interfaces.IOAuthCallBack;
import com.lanrilor.contentsdk.enums.RepoType;

import authflow.DepTypeE;

public final class AuthenticatorFactory {

    private AuthenticatorFactory() {
    }

    /** The authenticator of the given repository type reporting to the callback: none here. */
    public static DepTypeE create(RepoType repoType, IOAuthCallBack callback) {
        return null;
    }
}
