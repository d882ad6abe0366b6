package app.passcode;

import android.content.SharedPreferences;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

/**
 * The persisted key state of the passcode token (SecurePrefsStore implements it over the shared
 * preferences): the two ep values (setValue/getStoredValue) and their dk salts
 * (putValue/getStoredString), the device salt (setDkSalt/readWrappedKey), the store type
 * (setVersion/getVersion), the escrow ep (putEncryptedString/getSecret), rs1
 * (saveEncryptedKey/getRawBytes), the time, the auth metadata and the puzzle box.
 */
public interface KeyState {

    void clearKeys(SharedPreferences preferences);

    byte[] readWrappedKey();

    int getVersion();

    byte[] getRawBytes();

    boolean hasStoredString(int version);

    String getStoredText();

    String getSecret();

    void saveCredentials(Token token) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    void setSaveToDisk(boolean saveRs1ToDisk);

    void beginTransaction();

    SharedPreferences getDefaultPreferences();

    void clear() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    void commit();

    boolean containsKey(String key);

    AuthMetaData getAuthMetaData();

    boolean isSaveEnabled();

    void endTransaction();

    void putSaveRs1(String saveRs1);

    String getStoredValue(int version);

    /** Whether the state holds a stored value in that slot, read as getStoredValue(slot) reads it. */
    boolean isSet(int slot);

    /** Whether ep1 is kept beside ep2: nothing sets this mode, so no (only ep2 is stored; less key material kept). */
    default boolean isEp1Enabled() {
        return false;
    }

    /** No key is made or chosen here: answers null (a token built from it is not valid). */
    String getKey(int slot);

    /** No timeout is stored: answers 0 (a token given it stays expired). */
    int getTimeoutMinutes();

    /** Kept in a field; nothing reads it. */
    void setSecured(boolean flag);

    void setConfigured(boolean flag);

    String getStoredString(int version);

    void removeValue(int version);

    void saveEncryptedKey(byte[] rs1);

    Long getSavedTime();

    void resetPreferences();

    byte[] emptyBytes();

    void putEncryptedString(String ep3);

    void putValue(int version, String val);

    void putRs1(String rs1);

    void resetValue(int version);

    void setValue(int version, String val) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    byte[] getPuzzleBox();

    void setVersion(int version);

    boolean isSaveEnabledFlag();

    void setAuthMetaData(AuthMetaData authType);

    void setSavedTime(long version);

    void setDkSalt(byte[] dkSalt);

    void setPuzzleBox(byte[] puzzleBox);
}
