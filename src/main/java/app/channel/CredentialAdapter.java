/*
 * Maps the credential store interface onto an SDK preference data model built from the given
 * context. The username is read from the device secret and written as the check-in URL. The
 * password is stored and returned as passcode characters.
 */
package app.channel;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;

/**
 * An adapter for the credential store
 */
public class CredentialAdapter implements CredentialChannel.CredentialStore {
    /**
     * the data model
     */
    public SDKDataModel dataModel;

    /**
     * Constructor
     *
     * @param context the context
     */
    public CredentialAdapter(Context context) {
        // Each adapter creates its own data model over the context it receives.
        this.dataModel = new SdkPreferenceDataModel(context);
    }

    @Override
    public void setPassword(char[] password) {
        this.dataModel.setPasscode(password);
    }

    @Override
    public String getUsername() {
        return this.dataModel.getDeviceSecret();
    }

    @Override
    public char[] getPassword() {
        return this.dataModel.getPasscodeChars();
    }

    @Override
    public void setUsername(String username) {
        this.dataModel.setCheckinUrl(username);
    }
}
