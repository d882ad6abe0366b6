package auth;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import java.security.KeyStore;
import java.util.List;

/**
 * Signs the user in to content repositories and out of them, and holds the client certificates
 * that certificate-based sign-in uses.
 */
public interface RepoAuthenticator {

    /**
     * Signs in to the repository with a user name and password.
     *
     * @return true if the server accepted them.
     */
    boolean login(RepositoryEntity entity, String username, String password) throws ContentException;

    /**
     * Starts the sign-in of the repository that fits its type (a sign-in screen, OAuth, a
     * certificate) from the given activity.
     */
    void authenticate(@NonNull Activity activity, @NonNull RepositoryEntity repositoryEntity) throws ContentException;

    void logout(@NonNull List<RepositoryEntity> entityList) throws ContentException;

    /**
     * @return the key store of the client certificate under the alias, or null when certificate
     *         sign-in is off.
     */
    @Nullable
    KeyStore getKeyStore(@NonNull String alias, boolean forceFetch) throws ContentException;

    void clearCertificate(@NonNull String alias);

    void onDatabaseUpgrade(int oldVersion, int newVersion);

    void dispose();
}
