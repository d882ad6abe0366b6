package app.passcode;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

import app.util2.ArrayUtils;

/**
 * The passcode token that the managed apps share: the passcode-wrapped key (rs1), its time, the
 * master-key salt (mk_salt) and the puzzle-box salt (pb_salt). KeyBundleParams holds the rest of the
 * key state that SecurePrefsStore persists (the ep/dk-salt pairs, the auth metadata, the store type).
 */
public abstract class Token {

    /** rs1: the passcode-wrapped key (TokenUtil.CLEAR_ACTION_BYTES in the clear token). */
    public byte[] secret;
    /** When the token was made (UTC millis); TokenUtil.isNewerThan compares it. */
    public long timestamp;
    /** The master-key salt ("mk_salt"), persisted with SecurePrefsStore.setDkSalt. */
    public byte[] salt;
    /** The puzzle-box salt ("pb_salt"). */
    public byte[] puzzleBoxSalt;
    /** The token's data as the hardware-backed store encrypts and restores it; the token keeps its own copy. */
    private byte[] data;
    /** When the timeout set by setTimeout runs out (millis); 0: none set. */
    private long timeoutAt;

    public byte[] getRs1() {
        return secret;
    }

    public byte[] getDkSalt() {
        return salt;
    }

    public byte[] getPuzzleBox() {
        return puzzleBoxSalt;
    }

    public byte[] getData() {
        return data;
    }

    /** Keeps a copy: the store wipes the buffer it passes once this returns. */
    public void setData(byte[] data) {
        this.data = data == null ? null : data.clone();
    }

    /** A token whose data has not come yet: the store restores it (loadToken) or hands it over later. */
    public boolean isPending() {
        return ArrayUtils.isEmpty(data);
    }

    /** The wrapped key of the pair (1 or 2), as SecurePrefsStore.setValue stores it; "" for another. */
    public abstract String getValue(int version);

    /** The dk salt of the pair (1 or 2), as SecurePrefsStore.putValue stores it; "" for another. */
    public abstract String getExtra(int version);

    /** The store type, as SecurePrefsStore.setVersion stores it. */
    public abstract int getVersion();

    public abstract AuthMetaData getAuthMetaData();

    public abstract boolean isComplete();

    public abstract Bundle writeToBundle(Bundle bundle);

    /** A token without its wrapped key holds no key. */
    public boolean isEmpty() {
        return ArrayUtils.isEmpty(secret);
    }

    /** A token with its key and all the parts its store type needs. */
    public boolean isValid() {
        return !isEmpty() && isComplete();
    }

    /** Starts the token's timeout: it runs out the given minutes from now. */
    public void setTimeout(int minutes) {
        timeoutAt = System.currentTimeMillis() + minutes * 60_000L;
    }

    /** True once the timeout set by setTimeout has run out, or when none was set (fails closed). */
    public boolean isTimeoutExpired() {
        return timeoutAt == 0L || System.currentTimeMillis() >= timeoutAt;
    }

    /** The tree marks no token as one that came from a peer app over the channel: false, the local branch. */
    public boolean isRemote() {
        return false;
    }

    /** No field of the token states when a peer's token may be taken without its passcode: always required (fails closed). */
    public boolean isPasscodeRequired() {
        return true;
    }

    /**
     * A complete token whose ep1 is the one this factory stores (the unified-pin copy's rule:
     * the token is for this server). key2Enabled changes nothing the tree states; without ep1 it is not valid.
     */
    public boolean isValidFor(TokenFactory factory, boolean key2Enabled) {
        String ep1 = getValue(1);
        return isValid() && !TextUtils.isEmpty(ep1) && factory != null && factory.getState() != null
                && ep1.equals(factory.getState().getStoredValue(1));
    }
}
