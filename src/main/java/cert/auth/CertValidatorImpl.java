/*
 * Both lookups follow one path: getRepositoryCredentials delegates to getCredentials, which logs a
 * warning and returns null for an unknown id instead of throwing.
 */
package cert.auth;

import androidx.annotation.Nullable;

import app.logging.Logger2;
import com.lanrilor.contentsdk.entities.IRepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import common.delivery.ContentManager;

/**
 * Reads a repository's credentials from its entity in the content store, as FileHelper does
 * (ContentManager's repository store, getRepositoryById, getCredentials).
 */
public class CertValidatorImpl implements CertificateValidator {

    private static final String TAG = "CertValidatorImpl";

    private final Logger2 logger;

    public CertValidatorImpl(Logger2 logger) {
        this.logger = logger;
    }

    @Nullable
    @Override
    public IRepositoryCredentials getCredentials(long repositoryId) {
        // The store is read on every call and nothing is cached here, so a repository added or
        // removed later is seen at once.
        final RepositoryEntity repository = ContentManager.getInstance().getRepositoryStore().getRepositoryById(repositoryId);
        if (repository == null) {
            logger.warn(TAG, "No repository " + repositoryId + " to read credentials from");
            return null;
        }
        return repository.getCredentials();
    }

    @Nullable
    @Override
    public IRepositoryCredentials getRepositoryCredentials(long repositoryId) {
        // A delegation, so both methods give the same answer for the same id.
        return getCredentials(repositoryId);
    }
}
