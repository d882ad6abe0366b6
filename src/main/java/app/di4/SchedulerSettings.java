package app.di4;

import account.policy.AccountManager2;

import com.jalvidor.exchange.scheduler.api.ServerProfile;

/**
 * The sync scheduler's app-wide settings (ServerProfileFactory merges them over each account's).
 */
public final class SchedulerSettings {

    private final AccountManager2 mdmConfig;

    public SchedulerSettings(AccountManager2 mdmConfig) {
        this.mdmConfig = mdmConfig;
    }

    /** The managed config's app-wide sync engine settings (the per-account ones are getServiceInfo(email)). */
    public ServerProfile getGlobalServerProfile() {
        return mdmConfig.getAccountModels();
    }
}
