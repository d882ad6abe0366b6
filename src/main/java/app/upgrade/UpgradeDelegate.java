package app.upgrade;

/**
 * Definition for all Upgrade delegates.
 */

public interface UpgradeDelegate
{
    /**
     * @param previousAppVersionCode represents the version code of the last app version that was installed
     */
    void upgrade(final int previousAppVersionCode);
}
