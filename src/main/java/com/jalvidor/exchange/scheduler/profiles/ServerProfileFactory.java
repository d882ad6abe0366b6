/*
 * Builds the ServerProfile the scheduler uses for one account: create loads the account,
 * resolveProfile picks a per-type profile, and mergeProfiles combines it with the global profile
 * from the scheduler settings. The merged result is an immutable SchedulerServerProfile assembled
 * through its Builder. It takes its connection limit and command dependencies from the account
 * profile, and each of its three throttle policies from ThrottlePolicyFactory.mergePolicies. When
 * no account is found, the global settings are never consulted and the plain default profile is
 * returned.
 */
package com.jalvidor.exchange.scheduler.profiles;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.api.DependencyCmdExecutable;
import com.jalvidor.exchange.scheduler.api.ServerProfile;
import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;
import com.jalvidor.exchange.scheduler.throttling.ThrottlePolicyFactory;
import com.jalvidor.injection.ObjectGraphController;
import com.google.common.base.MoreObjects;

import java.util.List;

/**
 * {@link ServerProfile} factory for creating profiles based on
 * different server behaviors.
 */
public class ServerProfileFactory {

    /**
     * Creates a server profile based on the account configuration and server type.
     *
     * <p>Note, this method should only be called from a worker thread.</p>
     *
     * @param context the context.
     * @param accountId the id of the account.
     * @return the server profile for the account.
     */
    @WorkerThread
    public static ServerProfile create(@NonNull final Context context, final long accountId) {

        final ServerProfile resultProfile;
        final Account account = Account.restoreAccountWithId(context, accountId);

        // With no stored account for the id, the global profile is skipped as well, so the result
        // is a plain ServerProfileDefault with four connections, no command dependencies and no
        // throttle policies.
        if (account == null) {
            resultProfile = new ServerProfileDefault();
        } else {
            // get the profile for this account
            final ServerProfile accountProfile = resolveProfile(account);

            // now add any global settings
            final ServerProfile global = ObjectGraphController.getObjectGraph().getSchedulerSettings()
                    .getGlobalServerProfile();

            // global may be null here, in which case mergeProfiles returns accountProfile
            // unchanged.
            resultProfile = mergeProfiles(global, accountProfile);
        }

        return resultProfile;
    }

    /**
     * Merges the global profile parameters with those of the account.
     *
     * @param global the global profile parameters.
     * @param accountProfile the account specific profile parameters.
     * @return the merged server profile.
     */
    @VisibleForTesting
    static ServerProfile mergeProfiles(@Nullable final ServerProfile global,
            @NonNull final ServerProfile accountProfile) {

        final ServerProfile mergedProfile;

        if (global != null) {
            // Each policy pair is merged on its own. Either side may be null, for example when the
            // account profile is a ServerProfileDefault, which returns null for all three; how a
            // null is handled is left to mergePolicies.
            final ThrottlePolicy commandFreqPolicy = ThrottlePolicyFactory.mergePolicies(
                global.getCommandFrequencyPolicy(), accountProfile.getCommandFrequencyPolicy());

            final ThrottlePolicy syncCmdPolicy = ThrottlePolicyFactory.mergePolicies(
                global.getSyncCommandsPolicy(), accountProfile.getSyncCommandsPolicy());

            final ThrottlePolicy recentCmdPolicy = ThrottlePolicyFactory.mergePolicies(
                global.getRecentCommandsPolicy(), accountProfile.getRecentCommandsPolicy());

            // The connection limit comes only from the account profile, and the account profile
            // itself is kept as the executable, so its canExecute rules, such as the Lotus command
            // groups, still apply after the merge.
            mergedProfile = new SchedulerServerProfile.Builder()
                    .setMaxConnections(accountProfile.getMaxConnections())
                    .setExecutable(accountProfile)
                    .setCommandFrequencyPolicy(commandFreqPolicy)
                    .setSyncCommandsPolicy(syncCmdPolicy)
                    .setRecentCommandsPolicy(recentCmdPolicy)
                    .build();

        } else {
            // Without global settings the account profile is used as is, so each call to its
            // policy getters keeps building policies the way that profile does, such as a new
            // policy per call for Office365.
            mergedProfile = accountProfile;
        }

        return mergedProfile;
    }

    /**
     * Resolves the server profile based on the account settings.
     *
     * @param account the account to resolve.
     * @return the profile of the account.
     */
    private static ServerProfile resolveProfile(@NonNull final Account account) {

        final ServerProfile profile;
        // Only values accepted by Account.isValidAccountType are used as an index into
        // Account.Type.values(); any other value becomes INVALID and falls through to the default
        // profile.
        final Account.Type type = Account.isValidAccountType(account.accountType)
                ? Account.Type.values()[account.accountType] : Account.Type.INVALID;

        switch (type) {
            case LOTUS:
                profile = new ServerProfileLotus();
                break;

            case OFFICE365:
                profile = new ServerProfileOffice365();
                break;

            case EXCHANGE:
                // An account typed EXCHANGE still gets the Office365 throttling when
                // account.isOffice365() reports true.
                if (account.isOffice365()) {
                    profile = new ServerProfileOffice365();
                } else {
                    profile = new ServerProfileDefault();
                }
                break;

            // INVALID and every type not listed above get the default profile.
            default:
                profile = new ServerProfileDefault();
                break;
        }

        return profile;
    }

    /**
     * Internal implementation of {@link ServerProfile} based on the
     * supplied set of configuration values.
     */
    @VisibleForTesting
    static class SchedulerServerProfile implements ServerProfile {

        /**
         * All fields are final and copied once from the Builder, so the profile cannot change
         * after build().
         */
        private final int maxConnections;
        private final DependencyCmdExecutable executable;
        @Nullable private final ThrottlePolicy commandFrequencyPolicy;
        @Nullable private final ThrottlePolicy syncCommandsPolicy;
        @Nullable private final ThrottlePolicy recentCommandsPolicy;

        private SchedulerServerProfile(final Builder builder) {
            maxConnections = builder.maxConnections;
            executable = builder.executable;
            commandFrequencyPolicy = builder.commandFrequencyPolicy;
            syncCommandsPolicy = builder.syncCommandsPolicy;
            recentCommandsPolicy = builder.recentCommandsPolicy;
        }

        @Override
        public int getMaxConnections() {
            return maxConnections;
        }

        @Nullable
        @Override
        public ThrottlePolicy getCommandFrequencyPolicy() {
            return commandFrequencyPolicy;
        }

        @Nullable
        @Override
        public ThrottlePolicy getSyncCommandsPolicy() {
            return syncCommandsPolicy;
        }

        @Nullable
        @Override
        public ThrottlePolicy getRecentCommandsPolicy() {
            return recentCommandsPolicy;
        }

        @Override
        public boolean canExecute(Command command, List<Command> commandQueue) {
            // A null executable, as when setExecutable was never called on the Builder, lets every
            // command run.
            return executable == null || executable.canExecute(command, commandQueue);
        }

        @Override
        public String toString() {
            // The output is labelled CustomServerProfile rather than with the class name; the
            // executable and the policies print through their own toString.
            return MoreObjects.toStringHelper("CustomServerProfile")
                .add("MaxConnections", maxConnections)
                .add("DependencyCmdExecutable", executable)
                .add("Policy CmdFrequency", commandFrequencyPolicy)
                .add("Policy SyncCmds", syncCommandsPolicy)
                .add("Policy RecentCmds", recentCommandsPolicy)
                .toString();
        }

        static class Builder {

            /**
             * Fields left unset keep their Java defaults: a maxConnections of 0 and null for the
             * executable and all three policies.
             */
            private int maxConnections;
            private DependencyCmdExecutable executable;
            private ThrottlePolicy commandFrequencyPolicy;
            private ThrottlePolicy syncCommandsPolicy;
            private ThrottlePolicy recentCommandsPolicy;

            Builder setExecutable(final DependencyCmdExecutable executable) {
                this.executable = executable;
                return this;
            }

            Builder setMaxConnections(final int maxConnections) {
                this.maxConnections = maxConnections;
                return this;
            }

            Builder setCommandFrequencyPolicy(@Nullable final ThrottlePolicy policy) {
                this.commandFrequencyPolicy = policy;
                return this;
            }

            Builder setSyncCommandsPolicy(@Nullable final ThrottlePolicy policy) {
                this.syncCommandsPolicy = policy;
                return this;
            }

            Builder setRecentCommandsPolicy(@Nullable final ThrottlePolicy policy) {
                this.recentCommandsPolicy = policy;
                return this;
            }

            /**
             * build copies the builder's current fields, so setters called afterwards do not
             * affect profiles already built.
             */
            ServerProfile build() {
                return new SchedulerServerProfile(this);
            }
        }
    }
}
