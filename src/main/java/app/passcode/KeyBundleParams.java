package app.passcode;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

import app.util2.ArrayUtils;

import static com.lanrilor.keymanagement.unifiedpin.token.Token.KEY_AUTH_TYPE;
import static com.lanrilor.keymanagement.unifiedpin.token.Token.KEY_MK_SALT;
import static com.lanrilor.keymanagement.unifiedpin.token.Token.KEY_PB_SALT;
import static com.lanrilor.keymanagement.unifiedpin.token.Token.KEY_RS1;
import static com.lanrilor.keymanagement.unifiedpin.token.Token.KEY_VERSION;

/**
 * The key state of a passcode token, in the order PasscodeKeyManager builds it from its store:
 * the wrapped key, the time, the first ep and its dk salt, the device (master-key) salt, the puzzle
 * box, the auth metadata, the second ep and its dk salt, and the store type (2: ep2 only, 3: both).
 * It travels in a Bundle under the unified-pin token keys (the eps under DefaultTokenChannel's); the byte values are encoded there with
 * TokenUtil's encoders, as EncryptedToken writes them.
 */
public class KeyBundleParams extends Token {

    /** Bundle keys of the two eps, as DefaultTokenChannel.applyData names them for this token. */
    public static final String KEY_EP1 = "ep1_wrapped_mk";
    public static final String KEY_EP2 = "ep2_wrapped_mk";

    /** Bundle keys of the three values the unified-pin token does not carry. */
    public static final String KEY_DK_SALT1 = "dk_salt1";
    public static final String KEY_DK_SALT2 = "dk_salt2";
    public static final String KEY_STORE_TYPE = "store_type";

    public final String ep1;
    public final String dkSalt1;
    public final AuthMetaData authMetaData;
    public final String ep2;
    public final String dkSalt2;
    public final int escrowState;

    public KeyBundleParams(byte[] secret, long timestamp, String ep1, String dkSalt1, byte[] deviceSalt,
                           byte[] puzzleBox, AuthMetaData authMetaData, String ep2, String dkSalt2, int escrowState) {
        this.secret = secret;
        this.timestamp = timestamp;
        this.ep1 = ep1;
        this.dkSalt1 = dkSalt1;
        this.salt = deviceSalt;
        this.puzzleBoxSalt = puzzleBox;
        this.authMetaData = authMetaData;
        this.ep2 = ep2;
        this.dkSalt2 = dkSalt2;
        this.escrowState = escrowState;
    }

    public KeyBundleParams(Bundle bundle) {
        this(TokenUtil.decodeSecret(bundle.getString(KEY_RS1)),
                bundle.getLong(KEY_VERSION, 0L),
                bundle.getString(KEY_EP1),
                bundle.getString(KEY_DK_SALT1),
                TokenUtil.decodeSalt(bundle.getString(KEY_MK_SALT)),
                TokenUtil.decodePuzzleBox(bundle.getString(KEY_PB_SALT)),
                AuthMetaData.getAuthMetaDataFromString(bundle.getString(KEY_AUTH_TYPE)),
                bundle.getString(KEY_EP2),
                bundle.getString(KEY_DK_SALT2),
                bundle.getInt(KEY_STORE_TYPE, 0));
    }

    @Override
    public String getValue(int version) {
        String value = version == 1 ? ep1 : version == 2 ? ep2 : null;
        return value != null ? value : "";
    }

    @Override
    public String getExtra(int version) {
        String value = version == 1 ? dkSalt1 : version == 2 ? dkSalt2 : null;
        return value != null ? value : "";
    }

    @Override
    public int getVersion() {
        return escrowState;
    }

    @Override
    public AuthMetaData getAuthMetaData() {
        return authMetaData;
    }

    /** The key, the salt and ep2 are always needed; ep1 when the store type says both eps are kept. */
    @Override
    public boolean isComplete() {
        return !ArrayUtils.isEmpty(secret) && !ArrayUtils.isEmpty(salt) && !TextUtils.isEmpty(ep2)
                && (escrowState != 3 || !TextUtils.isEmpty(ep1));
    }

    @Override
    public Bundle writeToBundle(Bundle bundle) {
        bundle.putString(KEY_RS1, TokenUtil.encodeSecret(secret));
        bundle.putLong(KEY_VERSION, timestamp);
        bundle.putString(KEY_EP1, ep1);
        bundle.putString(KEY_DK_SALT1, dkSalt1);
        bundle.putString(KEY_MK_SALT, TokenUtil.encodeSalt(salt));
        bundle.putString(KEY_PB_SALT, TokenUtil.encodePuzzleBoxSalt(puzzleBoxSalt));
        bundle.putString(KEY_AUTH_TYPE, authMetaData != null ? authMetaData.convertToString() : null);
        bundle.putString(KEY_EP2, ep2);
        bundle.putString(KEY_DK_SALT2, dkSalt2);
        bundle.putInt(KEY_STORE_TYPE, escrowState);
        return bundle;
    }
}
