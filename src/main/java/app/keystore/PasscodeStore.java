package app.keystore;

import android.content.Context;

/**
 * The master-key store MasterKeyPreferenceStore implements (its only implementation): the members it
 * declares @Override, nothing more.
 */
public interface PasscodeStore {
    void initialize(Context context);
    boolean isEnabled();
    void setEnabled(boolean enabled);
    void clear();
    void setPasscode(String passcode);
    void setSalt(String salt);
    void lock();
    String getPasscode();
    String getSalt();
    int getVersion();
    void unlock();
    void reset();
    String getHmac();
    void wipe();
    void setHmac(String hmac);
    void setVersion(int version);
}
