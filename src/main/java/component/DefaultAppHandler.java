package component;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import app.channel.BaseP2PChannel;
import app.notify.AuthPrefKeys;
import app.passcode.PasscodeKeyManager;
import app.passcode.Token;
import app.passcode.TokenFactory;
import app.passcode.TokenUtil;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;

/**
 * The passcode-change channel (AppComponent.getAppHandler()): a peer that rotated the passcode sends
 * its new token here; the token channel checks the rotation with it (the newer generation's twin of
 * com.lanrilor.keymanagement.unifiedpin.DefaultTokenChangeChannel). The rotate flag stays set until a
 * rotation is confirmed, so a failed or cut-short rotation is run again.
 */
public class DefaultAppHandler extends BaseP2PChannel implements AppHandler {

    public static final String TAG = "DefaultTokenChangeChannel";

    private final AppSettings tokenChannel;
    private final TokenFactory tokenFactory;

    public DefaultAppHandler(Context context, Looper looper, AppSettings tokenChannel, TokenFactory tokenFactory) {
        super(context, looper);
        this.tokenChannel = tokenChannel;
        this.tokenFactory = tokenFactory;
    }

    /** Only a newer token than the local one is taken. */
    @Override
    public boolean accepts(Bundle newData, Bundle oldData) {
        Token newToken = TokenUtil.fromBundle(newData);
        return newToken != null && TokenUtil.isNewerThan(newToken, oldData != null ? TokenUtil.fromBundle(oldData) : null);
    }

    @Override
    public boolean applyData(Bundle data) {
        final Token token = TokenUtil.fromBundle(data);
        if (token == null || !tokenFactory.isPasscodeSet()) {
            return false;
        }
        byte[] oldKey = PasscodeKeyManager.loadStoredKey(context);
        if (oldKey == null || oldKey.length == 0) {
            oldKey = tokenFactory.loadTokenKey(token);
        }
        if (oldKey == null || oldKey.length == 0) {
            return false;
        }
        setRotateFlag(true);
        tokenChannel.addListener(new AppSettings.SettingsListener() {
            @Override
            public void onResult(Boolean result) {
            }

            @Override
            public void onBytesResult(Boolean result, byte[] bytes) {
            }

            @Override
            public void onPassphraseResult(Boolean result, byte[] passphrase) {
                tokenChannel.removeListener(this);
                if (Boolean.TRUE.equals(result)) {
                    setRotateFlag(false);
                }
            }

            @Override
            public void onDataChanged(android.content.ComponentName source, AppSettings channel, Token received) {
            }
        });
        tokenChannel.validateRotationWithToken(oldKey, token);
        return true;
    }

    /** The local data is the token channel's. */
    @Override
    public Bundle requestData(int timeout, TimeUnit units) throws InterruptedException {
        return tokenChannel.requestData(timeout, units);
    }

    /** This channel serves no remote fetches. */
    @Override
    public Bundle requestFilteredVersionedData(int timeout, TimeUnit units, int version, String[] packageNames) {
        return null;
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }

    @Override
    public String getId() {
        return AuthPrefKeys.channelId(context);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /** The rotation-in-progress flag ("unifiedPinRotateKey") of the SDK's data model. */
    public void setRotateFlag(boolean isSet) {
        new SdkPreferenceDataModel(context).setCompromisedFlag(isSet);
    }
}
