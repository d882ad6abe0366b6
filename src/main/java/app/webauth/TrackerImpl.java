package app.webauth;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.auth.helpers.IntegratedAuthDomainChecker;
import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.gateway.datamodel.GatewayDataModel;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.login.Credentials2;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.SDKContext;

import java.util.HashMap;
import java.util.Map;

import app.logging11.Logger2;
import app.preferences.secure.SDKContextHolder;

/**
 * The integrated-authentication data read from the SDK context, as the older
 * com.lanrilor.auth.helpers.IntegratedAuthDataModelImpl reads it: IA is on when the SDK setting
 * PasscodePoliciesV2/EnableIntegratedAuthentication is; its hosts are those matching the
 * comma-separated PasscodePoliciesV2/AllowedSites; the enrolment user name is the SDK secure
 * preferences' "username" and the password their "groupuserid", decrypted with the SDK's master
 * key manager. Credentials typed for other hosts, and the user name saved for an IA host, are kept
 * in memory for the process while the SDK context is not idle (nothing is kept or handed out
 * while it is).
 */
public class TrackerImpl implements TrackerInterface {

    private static final String TAG = "TrackerImpl";

    private static final String SECTION = "PasscodePoliciesV2";

    /** Credentials typed for hosts that IA does not cover, by host. */
    private static final Map<String, Credentials2> HOST_CREDENTIALS = new HashMap<>();

    /** The user names saved for IA hosts, by host. */
    private static final Map<String, String> IA_USERNAMES = new HashMap<>();

    private final IntegratedAuthDomainChecker domainChecker = new IntegratedAuthDomainChecker();

    @Override
    public boolean isEnrolled() {
        try {
            return settings().getBooleanValue(SECTION, "EnableIntegratedAuthentication");
        } catch (Exception e) {
            Logger2.warn(TAG, "sdk context not init");
        }
        return false;
    }

    @Override
    public synchronized boolean hasEnrollmentFor(String host) {
        return isEnrolled() && domainChecker.isHostAllowed(host, getAllowedDomains());
    }

    private String[] getAllowedDomains() {
        try {
            String allowedSites = settings().getValue(SECTION, "AllowedSites");
            if (!TextUtils.isEmpty(allowedSites)) {
                return allowedSites.split(",");
            }
        } catch (Exception e) {
            Logger2.error(TAG, "error receiving IntegratedAuthDomains");
        }
        return new String[0];
    }

    @Override
    public String loginUsername() {
        try {
            return securePreferences().getString("username", "");
        } catch (Exception e) {
            Logger2.error(TAG, "error retrieving cached credentials");
        }
        return "";
    }

    @Override
    public String getEnrollmentUsername() {
        String fullUsername = loginUsername();
        return fullUsername.contains("\\") ? fullUsername.split("\\\\")[1] : fullUsername;
    }

    @Override
    public String getDomain() {
        String fullUsername = loginUsername();
        return fullUsername.contains("\\") ? fullUsername.split("\\\\")[0] : "";
    }

    @Override
    public char[] getEnrollmentPassword() {
        try {
            String cipherText = securePreferences().getString("groupuserid", null);
            if (!TextUtils.isEmpty(cipherText)) {
                MasterKeyManager keyManager = SDKContextHolder.getSDKContext().getKeyManager();
                String password = keyManager.decryptString(cipherText);
                if (password != null) {
                    return password.toCharArray();
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "error retrieving cached credentials");
        }
        return new char[0];
    }

    @Override
    public String getIaUsername(String host) {
        String username;
        synchronized (IA_USERNAMES) {
            username = isIdle() ? null : IA_USERNAMES.get(host);
        }
        if (TextUtils.isEmpty(username)) {
            username = loginUsername();
        }
        return TextUtils.isEmpty(username) ? null : username;
    }

    @Override
    public Credentials2 getCredentials(String host) {
        if (isIdle()) {
            return null;
        }
        synchronized (HOST_CREDENTIALS) {
            return HOST_CREDENTIALS.get(host);
        }
    }

    @Override
    public void storeCredentials(String host, String username, char[] password) {
        if (isIdle()) {
            return;
        }
        synchronized (HOST_CREDENTIALS) {
            HOST_CREDENTIALS.put(host, new Credentials2(username, password));
        }
    }

    @Override
    public void saveCredentials(String host, String username) {
        if (isIdle()) {
            return;
        }
        synchronized (IA_USERNAMES) {
            IA_USERNAMES.put(host, username);
        }
    }

    @Override
    public ProxySetupType getProxySetupType() {
        try {
            return new GatewayDataModel(SDKContextHolder.getSDKContext().getContext()).getProxySetupType();
        } catch (Exception e) {
            Logger2.error(TAG, "error while retrieving proxy type");
        }
        return ProxySetupType.NONE;
    }

    private static SDKConfiguration settings() {
        return SDKContextHolder.getSDKContext().getSDKConfiguration();
    }

    private static SharedPreferences securePreferences() {
        return SDKContextHolder.getSDKContext().getSecurePreferences();
    }

    /** Whether the SDK context is idle: nothing typed is kept or handed out then. */
    private static boolean isIdle() {
        try {
            return SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE;
        } catch (Exception e) {
            return true;
        }
    }
}
