/*
 * Receives token messages on a Handler and turns them into stored repository credentials.
 * handleMessage reads the access and refresh tokens from the message bundle, using the keys
 * AuthFlowController puts. saveCredentials then registers a token strategy for the repository and
 * reports a successful login to the ContentManager singleton. On the main thread the save runs in
 * an AsyncTask; on any other thread it runs directly.
 */
package app.auth2;

import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;

import common.delivery.ContentManager;
import sharepoint.RepositoryAuthenticatorImpl;
import strategy.TokenAuthStrategy;

import v.k1_2;

@k1_2(otherwise = 3)
public class OAuth2ResultHandler extends Handler{
    public static final String TAG = "OAuth2ResultHandler";

    public RepositoryLocalId repositoryId;


    public OAuth2ResultHandler(RepositoryLocalId id) {
        this.repositoryId = id;
    }

    @k1_2
    public ContentManager getManager() {
        return (ContentManager) ContentManager.getInstance();
    }

    @k1_2
    public void saveCredentials(String accessToken, String refreshToken) throws IllegalConfigException {
        // The secret field is the two tokens joined by a space; the tokens are also set one by one
        // afterwards on the same object the strategy was given.
        RepositoryCredentials credentials = new RepositoryCredentials(repositoryId, "", accessToken + " " + refreshToken);
        RepositoryAuthenticatorImpl.registerStrategy(repositoryId, new TokenAuthStrategy(credentials, getManager().getLogger()));
        credentials.setAccessToken(accessToken);
        credentials.setRefreshToken(refreshToken);
        getManager().onLoginResult(true, repositoryId, credentials);
    }

    @Override
    public void handleMessage(final Message msg) {
        BaseBundle data = msg.getData();
        final String accessToken = data.getString("access_token");
        final String refreshToken = data.getString("refresh_token");

        // Keeps the save off the main thread; in both paths a configuration failure is only
        // logged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    try {
                        saveCredentials(accessToken, refreshToken);
                    } catch (IllegalConfigException e) {
                        ContentManager.getInstance().getLogger().error(TAG, e.getMessage() + " : " + e.getErrorCode() + " : " + e.getExceptionModule());
                    }
                    return null;
                }
            }.execute();
        } else {
            try {
                saveCredentials(accessToken, refreshToken);
            } catch (IllegalConfigException e) {
                ContentManager.getInstance().getLogger().error(TAG, e.getMessage() + " : " + e.getErrorCode() + " : " + e.getExceptionModule());
            }
        }
    }
}
