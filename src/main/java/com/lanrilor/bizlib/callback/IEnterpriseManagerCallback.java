/*
 * Declares device queries (identifiers, model, OS version, manufacturer), string-keyed access,
 * permission and install checks, state flags and an enterprise-message callback for an implementer
 * to supply.
 */
package com.lanrilor.bizlib.callback;

public abstract interface IEnterpriseManagerCallback
{
    /**
     * Both access checks here take two strings, as grantPermission does, while isAllowed and
     * isBlocked take one.
     */
    public abstract boolean canAccess(String paramString1, String paramString2);

    public abstract String getAgentId();

    public abstract String getImei();

    public abstract String getModel();

    public abstract String getOsVersion();

    public abstract String getManufacturer();

    public abstract boolean grantPermission(String paramString1, String paramString2);

    public abstract boolean isActive();

    public abstract boolean isAllowed(String paramString);

    public abstract boolean isAppInstalled(String paramString);

    public abstract boolean isBlocked(String paramString);

    public abstract boolean isEnabled();

    public abstract boolean isLocked();

    public abstract boolean isSupported();

    public abstract void onEnterpriseMessage(String paramString);
}
