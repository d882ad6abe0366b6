package passcode;

import androidx.annotation.NonNull;

import javax.inject.Inject;

/**
 * This singleton is used by the passcode lock screen. Passcodes are checked through the SDK.
 */
public class LockedPasscodeManager extends BasePasscodeManager {

    @Inject
    public LockedPasscodeManager(@NonNull final PasscodeStorage storage) {
        super(storage);
    }

    /**
     * The SDK decides, so the hash, salt and legacy migration in the base class are never
     * consulted here.
     */
    @Override
    public boolean verifyPasscode(@NonNull final char[] passcode) {
        return sdkContextManager.get().initWithPasscode(passcode);
    }

    @Override
    public int getMaxAttempts() {
        return insecurePreferences.getPassMaxAttempts();
    }

    /**
     * Always true, whatever the storage holds.
     */
    @Override
    public boolean hasStoredPasscode() {
        return true;
    }

    @Override
    public void onAccountChanged(boolean isManagedAccount){
        // Account changes need no handling here.
    }

}
