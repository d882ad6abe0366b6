package cert.auth;

import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.entities.IRepositoryCredentials;

/**
 * The content layer's credential manager (ContentManager.getSessionManager, the repository graph's
 * getCredentialManager): hands out the credentials a repository signed in with, by repository id.
 */
public interface CertificateValidator {

    /** The credentials stored for the repository, or null when it has none or is unknown. */
    @Nullable
    IRepositoryCredentials getCredentials(long repositoryId);

    /** The same credentials, as the sync code reads them. */
    @Nullable
    IRepositoryCredentials getRepositoryCredentials(long repositoryId);
}
