package sdk.core.content.repository.auth.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentuiframework.R;

import app.content4.ContentDao;
import auth.RepoAuthenticator;
import sdk.core.content.repository.auth.AuthenticationError;

/**
 * Presenter of the repository sign-in screen (RepositoryAuthenticationFragment): looks the
 * repository up, decides when the sign-in button shows, and signs in with the typed user name and
 * password through the repository authenticator, answering the attached view.
 */
public class RepositoryAuthenticationPresenter {

    /** The sign-in screen: told the outcome of authenticate. */
    public interface ViewContract {
        void onAuthenticationError(@NonNull AuthenticationError submissionError);

        void onAuthenticationSuccess(@NonNull Long repoId);
    }

    private final RepoAuthenticator authenticator;
    private final ContentDao repositoryStore;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ViewContract view;

    public RepositoryAuthenticationPresenter(RepoAuthenticator authenticator, ContentDao repositoryStore) {
        this.authenticator = authenticator;
        this.repositoryStore = repositoryStore;
    }

    public void attachView(ViewContract view) {
        this.view = view;
    }

    /** The repository under the id the screen's intent carries ("repositoryId"). */
    public RepositoryEntity getRepository(long repositoryId) {
        return repositoryStore.findRepositoryById(repositoryId);
    }

    /** The button shows only when both a user name and a password are typed. */
    public int getLoginButtonVisibility(String username, String password) {
        return TextUtils.isEmpty(username) || TextUtils.isEmpty(password) ? View.GONE : View.VISIBLE;
    }

    /**
     * Signs in off the main thread (the authenticator asks the server); the answer reaches the
     * attached view on the main thread. A refused or failed sign-in is an error, never a success.
     */
    public void authenticate(RepositoryEntity repository, RepositoryCredentials credentials, Activity activity) {
        new Thread(() -> {
            AuthenticationError error = null;
            try {
                if (!authenticator.login(repository, credentials.getUsername(), credentials.getPassword())) {
                    error = new AuthenticationError(activity.getString(R.string.authentication_failed),
                            activity.getString(R.string.error_invalid_username_or_password));
                }
            } catch (ContentException e) {
                error = new AuthenticationError(activity.getString(R.string.authentication_failed), e.getMessage());
            }
            final AuthenticationError result = error;
            mainHandler.post(() -> {
                if (view == null) {
                    return;
                }
                if (result == null) {
                    view.onAuthenticationSuccess(repository.getId());
                } else {
                    view.onAuthenticationError(result);
                }
            });
        }).start();
    }
}
