package com.jalvidor.email.activity.setup;

import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.HostAuthPassword;
import com.jalvidor.emailcommon.provider.Policy;

import restrictions.AccountSettings;

/**
 * What the account setup screens gather as they go (the account, its credentials, names, the
 * server's policy, the flow it runs in). The setup activity keeps it as a headless fragment under
 * {@link AbstractAccountSetupActivity#setupDataKey}, so it outlives a restart, and hands it on in
 * an intent (it is a {@link Parcelable}) to the screen that edits an account's settings.
 */
public class SetupDataFragment extends Fragment implements Parcelable {

    /** No flow mode was given: the setup starts as a default one. */
    public static final int FLOW_MODE_UNSPECIFIED = -1;
    /** An account added by the user from the start screen. */
    public static final int FLOW_MODE_NORMAL = 0;

    private int flowMode = FLOW_MODE_NORMAL;
    /** The protocol ("eas" ...) that the flow sets up, when the caller gave one. */
    @Nullable
    private String accountType;
    private Account account;
    @Nullable
    private Policy policy;
    @Nullable
    private String email;
    @Nullable
    private String username;
    @Nullable
    private HostAuthPassword password;
    @Nullable
    private char[] passcode;
    @Nullable
    private String displayName;
    @Nullable
    private String senderName;
    @Nullable
    private String accountName;
    @Nullable
    private String accountDescription;
    @Nullable
    private String clientCertAlias;
    @Nullable
    private String serverUrl;
    @Nullable
    private String groupId;
    /** The account check's result: bit 1 set once checked, bit 2 for a secure connection, 4 if rejected. */
    private int flags;
    private int checkMode;
    private int setupStep;
    private boolean autoSetup;
    private boolean autoDiscoverEnabled = true;
    private boolean newAccount = true;
    @Nullable
    private AccountAuthenticatorResponse authResponse;
    @Nullable
    private Bundle resultBundle;
    /** Set when the incoming host auth changed after the account was saved, so that it is saved again. */
    private boolean hostAuthRefreshNeeded;
    /** What the user typed before the account type was chosen; cleared when another flow takes over. */
    @Nullable
    private String pendingEmail;
    @Nullable
    private HostAuthPassword pendingPassword;

    public SetupDataFragment() {
        account = new Account();
    }

    public SetupDataFragment(final int flowMode, @Nullable final String accountType) {
        this();
        this.flowMode = flowMode;
        this.accountType = accountType;
    }

    public SetupDataFragment(final int flowMode, final Account account) {
        this.flowMode = flowMode;
        this.account = account;
    }

    /** The flow mode of the setup, from the one that the caller put in the intent (-1 if none). */
    public static int resolveFlowMode(final int flowMode) {
        return flowMode < FLOW_MODE_NORMAL ? FLOW_MODE_UNSPECIFIED : flowMode;
    }

    public int getFlowMode() {
        return flowMode;
    }

    /** Whether the setup is of an account that the management console configured. */
    public boolean isManagedFlow() {
        return account != null && account.isManaged();
    }

    /**
     * Whether the account's type can be set up with OAuth (one of the setup's OAuth account types,
     * AbstractAccountSetupFragment.OAUTH_ACCOUNT_TYPES).
     */
    public boolean isOAuthCapable() {
        return account != null && AbstractAccountSetupFragment.OAUTH_ACCOUNT_TYPES.contains(account.accountType);
    }

    /**
     * Whether the account's settings are locked: the management console configured the account,
     * so its server settings are not the user's to enter (an Exchange account then goes straight
     * to the OAuth start screen).
     */
    public boolean hasLockedSettings() {
        return isManagedFlow();
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(final Account account) {
        this.account = account;
    }

    /** Reads the account anew from its row, if it has one; false when it has none. */
    public boolean refreshAccount() {
        if (account == null || !account.isSaved()) {
            return false;
        }
        account.reload(requireContext().getApplicationContext());
        return true;
    }

    /** Stores the account, with its host auths: a new row, or the values of its row. */
    @WorkerThread
    public void saveAccount() {
        final Context context = requireContext().getApplicationContext();
        if (account.isSaved()) {
            account.update(context);
            account.saveHostAuths(context);
        } else {
            account.save(context);
        }
    }

    public HostAuth getHostAuth(final Context context) {
        return account.getIncomingAuth(context);
    }

    /** What the device knows of the Exchange service, for the account manager's flow. */
    @Nullable
    public AccountChecker.AccountCheckResult getEasServiceInfo(final Context context) {
        return AccountChecker.getServiceInfo(context, "eas");
    }

    /**
     * Loads the restrictions that the management console set for the app, through the application
     * (null if there are none).
     */
    @WorkerThread
    @Nullable
    public AccountSettings fetchAppRestrictions() {
        return ((SecureApplication) requireContext().getApplicationContext()).getRestrictions();
    }

    @Nullable
    public Policy getPolicy() {
        return policy;
    }

    public void setPolicy(@Nullable final Policy policy) {
        this.policy = policy;
    }

    /** Whether the server's policy asks for a device password. */
    public boolean requiresPasscode() {
        return policy != null && policy.passwordMode != 0;
    }

    public boolean isPasscodeRequired() {
        return requiresPasscode();
    }

    /**
     * The policies that the setup has to apply; null when the server gave none. The same check as
     * {@link #getPolicy()} under the name the discovery screens use.
     */
    @Nullable
    public Policy getAggregatePolicies() {
        return policy;
    }

    public boolean requiresHostAuthRefresh() {
        return hostAuthRefreshNeeded;
    }

    public void setPendingEmail(@Nullable final String pendingEmail) {
        this.pendingEmail = pendingEmail;
    }

    public void setPendingPassword(@Nullable final HostAuthPassword pendingPassword) {
        this.pendingPassword = pendingPassword;
    }

    public void setEmail(@Nullable final String email) {
        this.email = email;
    }

    @Nullable
    public String getEmailAddress() {
        return email;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    public void setUsername(@Nullable final String username) {
        this.username = username;
    }

    @Nullable
    public HostAuthPassword getPassword() {
        return password;
    }

    @Nullable
    public HostAuthPassword getHostAuthPassword() {
        return password;
    }

    public void setHostAuthPassword(@Nullable final HostAuthPassword password) {
        this.password = password;
    }

    @Nullable
    public char[] getPasscode() {
        return passcode;
    }

    public void setPasscode(@Nullable final char[] passcode) {
        this.passcode = passcode;
    }

    public void setDisplayName(@Nullable final String displayName) {
        this.displayName = displayName;
    }

    @Nullable
    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(@Nullable final String senderName) {
        this.senderName = senderName;
    }

    @Nullable
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(@Nullable final String accountName) {
        this.accountName = accountName;
    }

    @Nullable
    public String getAccountDescription() {
        return accountDescription;
    }

    public void setAccountDescription(@Nullable final String accountDescription) {
        this.accountDescription = accountDescription;
    }

    public void setClientCertAlias(@Nullable final String clientCertAlias) {
        this.clientCertAlias = clientCertAlias;
    }

    @Nullable
    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(@Nullable final String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Nullable
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(@Nullable final String groupId) {
        this.groupId = groupId;
    }

    public void setFlags(final int flags) {
        this.flags = flags;
    }

    public void setAccountFlags(final int flags) {
        setFlags(flags);
    }

    public int getCheckMode() {
        return checkMode;
    }

    public void setCheckMode(final int checkMode) {
        this.checkMode = checkMode;
    }

    public void setSetupStep(final int setupStep) {
        this.setupStep = setupStep;
    }

    public void setAutoSetup(final boolean autoSetup) {
        this.autoSetup = autoSetup;
    }

    public void setAutoDiscoverEnabled(final boolean autoDiscoverEnabled) {
        this.autoDiscoverEnabled = autoDiscoverEnabled;
    }

    public void setNewAccount(final boolean newAccount) {
        this.newAccount = newAccount;
    }

    @Nullable
    public AccountAuthenticatorResponse getAuthResponse() {
        return authResponse;
    }

    public void setAuthResponse(@Nullable final AccountAuthenticatorResponse authResponse) {
        this.authResponse = authResponse;
    }

    public void setResultBundle(@Nullable final Bundle resultBundle) {
        this.resultBundle = resultBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int parcelFlags) {
        dest.writeInt(flowMode);
        dest.writeString(accountType);
        dest.writeParcelable(account, parcelFlags);
        dest.writeParcelable(policy, parcelFlags);
        dest.writeString(email);
        dest.writeString(username);
        dest.writeParcelable(password, parcelFlags);
        dest.writeCharArray(passcode);
        dest.writeString(displayName);
        dest.writeString(senderName);
        dest.writeString(accountName);
        dest.writeString(accountDescription);
        dest.writeString(clientCertAlias);
        dest.writeString(serverUrl);
        dest.writeString(groupId);
        dest.writeInt(flags);
        dest.writeInt(checkMode);
        dest.writeInt(setupStep);
        dest.writeInt(autoSetup ? 1 : 0);
        dest.writeInt(autoDiscoverEnabled ? 1 : 0);
        dest.writeInt(newAccount ? 1 : 0);
        dest.writeParcelable(authResponse, parcelFlags);
        dest.writeBundle(resultBundle);
        dest.writeInt(hostAuthRefreshNeeded ? 1 : 0);
        dest.writeString(pendingEmail);
        dest.writeParcelable(pendingPassword, parcelFlags);
    }

    public SetupDataFragment(final Parcel in) {
        final ClassLoader loader = getClass().getClassLoader();
        flowMode = in.readInt();
        accountType = in.readString();
        account = in.readParcelable(loader);
        policy = in.readParcelable(loader);
        email = in.readString();
        username = in.readString();
        password = in.readParcelable(loader);
        passcode = in.createCharArray();
        displayName = in.readString();
        senderName = in.readString();
        accountName = in.readString();
        accountDescription = in.readString();
        clientCertAlias = in.readString();
        serverUrl = in.readString();
        groupId = in.readString();
        flags = in.readInt();
        checkMode = in.readInt();
        setupStep = in.readInt();
        autoSetup = in.readInt() != 0;
        autoDiscoverEnabled = in.readInt() != 0;
        newAccount = in.readInt() != 0;
        authResponse = in.readParcelable(loader);
        resultBundle = in.readBundle(loader);
        hostAuthRefreshNeeded = in.readInt() != 0;
        pendingEmail = in.readString();
        pendingPassword = in.readParcelable(loader);
    }

    public static final Parcelable.Creator<SetupDataFragment> CREATOR = new Parcelable.Creator<SetupDataFragment>() {
        @Override
        public SetupDataFragment createFromParcel(final Parcel source) {
            return new SetupDataFragment(source);
        }

        @Override
        public SetupDataFragment[] newArray(final int size) {
            return new SetupDataFragment[size];
        }
    };
}
