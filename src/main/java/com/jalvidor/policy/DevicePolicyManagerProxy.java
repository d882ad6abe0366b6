package com.jalvidor.policy;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Proxy for {@link DevicePolicyManager}.
 */
public class DevicePolicyManagerProxy {
    /**
     * Looked up once at construction; every method delegates straight to it.
     */
    @NonNull private final DevicePolicyManager devicePolicyManager;

    /**
     * Package-private, so instances come from DevicePolicyManagerProxyModule.
     */
    DevicePolicyManagerProxy(@NonNull Context context) {
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public boolean isAdminActive(@NonNull ComponentName admin) {
        return devicePolicyManager.isAdminActive(admin);
    }

    /**
     * policyId is a DeviceAdminInfo USES_POLICY_ constant. The platform throws SecurityException
     * if admin is not active.
     */
    public boolean hasGrantedPolicy(@NonNull ComponentName admin, int policyId) {
        return devicePolicyManager.hasGrantedPolicy(admin, policyId);
    }

    public void removeActiveAdmin(@NonNull ComponentName admin) {
        devicePolicyManager.removeActiveAdmin(admin);
    }

    /**
     * Configure the camera policy.
     *
     * @param admin The active admin component to act as a target for camera policy enforcement.
     * @param disabled True if the camera is disabled.
     */
    public void setCameraDisabled(@NonNull ComponentName admin, boolean disabled) {
        // The platform throws SecurityException unless admin is active and requested the camera
        // policy.
        devicePolicyManager.setCameraDisabled(admin, disabled);
    }

    /**
     * Get the camera policy for this user, or all users.
     *
     * @param admin The active admin component specifying the target of the camera policy,
     * or null to return setting for all targets.
     * @return True if the camera in the target is disabled.
     */
    public boolean isCameraDisabled(@Nullable ComponentName admin) {
        // Passing null checks the policy across all admins.
        return devicePolicyManager.getCameraDisabled(admin);
    }
}
