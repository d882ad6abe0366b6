package com.jalvidor.policy;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Policy;

/**
 * Keeps the Exchange security policies of the accounts: stores the policy a server sends for an
 * account, tells whether a policy has to be activated before the account may sync (the account
 * then waits with {@link Account#FLAGS_SECURITY_HOLD} until the user has gone through
 * AccountSecurity), and enforces what the device enforces for the app through its device admin
 * ({@link PolicyAdmin}): the camera. Attachments are refused while any account's policy forbids
 * them. The password, screen lock and wipe rules are enforced by the app's own passcode.
 */
public class SecurityPolicy {

    private static final String[] POLICY_ID_PROJECTION = {Policy.RECORD_ID};
    private static final String DONT_ALLOW_CAMERA_SELECTION = Policy.DONT_ALLOW_CAMERA + "=?";
    private static final String DONT_ALLOW_ATTACHMENTS_SELECTION = Policy.DONT_ALLOW_ATTACHMENTS + "=?";
    private static final String[] TRUE_ARGS = {"1"};

    @NonNull
    private final Context context;
    @NonNull
    private final DevicePolicyManagerProxy devicePolicyManager;
    @NonNull
    private final ComponentName adminComponent;

    public SecurityPolicy(@NonNull Context context, @NonNull DevicePolicyManagerProxy devicePolicyManager) {
        this.context = context.getApplicationContext();
        this.devicePolicyManager = devicePolicyManager;
        this.adminComponent = new ComponentName(this.context, PolicyAdmin.class);
    }

    /**
     * Whether the policy asks for anything that has to be set up before the account may sync:
     * password rules, a screen lock, encryption, remote wipe or a disabled camera.
     */
    public static boolean isActivationNeeded(@Nullable Policy policy) {
        return policy != null && (policy.passwordMode != 0
                || policy.passwordMinLength > 0
                || policy.passwordMaxFails > 0
                || policy.passwordHistory > 0
                || policy.passwordExpirationDays > 0
                || policy.passwordComplexChars > 0
                || policy.maxScreenLockTime > 0
                || policy.requireEncryption
                || policy.requireEncryptionExternal
                || policy.requireRemoteWipe
                || policy.dontAllowCamera);
    }

    /** Whether a new account with this policy has to wait on a security hold. */
    public static boolean needsSecurityHold(@Nullable Policy policy) {
        return isActivationNeeded(policy);
    }

    /**
     * Sets or clears the security hold of the account, in the account and in its row. An account
     * on hold does not sync until its policy is activated.
     */
    public static void setAccountHoldFlag(@NonNull Context context, @NonNull Account account,
            boolean hold) {
        if (hold) {
            account.flags |= Account.FLAGS_SECURITY_HOLD;
        } else {
            account.flags &= ~Account.FLAGS_SECURITY_HOLD;
        }
        final ContentValues values = new ContentValues();
        values.put("flags", account.flags);
        context.getContentResolver().update(
                ContentUris.withAppendedId(Account.CONTENT_URI, account.id), values, null, null);
    }

    /**
     * Stores the policy the server sent for the account (a new row, or its own row again), points
     * the account at it with the server's policy key, and enforces the policies of all accounts
     * again. With notify, the accounts' observers hear of the change.
     */
    public void applyPolicy(long accountId, @NonNull Policy policy, @NonNull String securitySyncKey,
            boolean notify) {
        if (policy.isSaved()) {
            policy.update(context, policy.toContentValues());
        } else {
            policy.save(context);
        }
        final ContentValues values = new ContentValues();
        values.put("policyKey", policy.id);
        values.put("securitySyncKey", securitySyncKey);
        final ContentResolver resolver = context.getContentResolver();
        resolver.update(ContentUris.withAppendedId(Account.CONTENT_URI, accountId), values, null, null);
        if (notify) {
            resolver.notifyChange(Account.CONTENT_URI, null);
        }
        enforceDevicePolicies();
    }

    /** Whether attachments may be downloaded: no account's policy forbids them. */
    public boolean canDownload(@NonNull Context context) {
        return !anyPolicyMatches(context, DONT_ALLOW_ATTACHMENTS_SELECTION);
    }

    /** Whether the app's device admin is active, so that it can enforce the camera policy. */
    public boolean isAdminActive() {
        return devicePolicyManager.isAdminActive(adminComponent);
    }

    /** Disables the camera while any account's policy forbids it (when the admin is active). */
    public void enforceDevicePolicies() {
        if (!isAdminActive()) {
            return;
        }
        final boolean cameraDisabled = anyPolicyMatches(context, DONT_ALLOW_CAMERA_SELECTION);
        if (devicePolicyManager.isCameraDisabled(adminComponent) != cameraDisabled) {
            devicePolicyManager.setCameraDisabled(adminComponent, cameraDisabled);
        }
    }

    private static boolean anyPolicyMatches(@NonNull Context context, @NonNull String selection) {
        final Cursor c = context.getContentResolver().query(Policy.CONTENT_URI,
                POLICY_ID_PROJECTION, selection, TRUE_ARGS, null);
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /**
     * The app's device admin. When the user enables it, the policies of the accounts are enforced
     * at once (the camera restriction an admin sets goes with the admin when it is disabled).
     */
    public static class PolicyAdmin extends DeviceAdminReceiver {

        @Override
        public void onEnabled(@NonNull Context context, @NonNull Intent intent) {
            new SecurityPolicy(context, new DevicePolicyManagerProxy(context)).enforceDevicePolicies();
        }
    }
}
