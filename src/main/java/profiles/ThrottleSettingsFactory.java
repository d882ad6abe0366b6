package profiles;

import android.content.Context;
import android.content.SyncResult;

import api.SchedulableCommand;
import api.ThrottleSettingsAccessor;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.api.ServerProfile;
import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;
import com.jalvidor.exchange.scheduler.profiles.ServerProfileFactory;
import com.jalvidor.exchange.service.EasServerConnection;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

/**
 * The scheduling settings of an account's server (CommandScheduler's profile), read from the tree's
 * server profile: ServerProfileFactory.create (account type + global settings). The command rate is
 * the profile's command-frequency policy (the rate TokenBucketCmdFrequencyLimiter applies); the
 * dependency rule is the profile's DependencyCmdExecutable.canExecute, which reads command names
 * (SchedulableCommand.getType() carries the same names, CommandConstants = EasCommandConstants).
 */
public final class ThrottleSettingsFactory {

    private ThrottleSettingsFactory() {
    }

    /** Blocking (reads the account); callers run it on a worker thread as ServerProfileFactory asks. */
    public static ThrottleSettingsAccessor create(final Context context, final long accountId) {
        return new ProfileSettings(ServerProfileFactory.create(context, accountId));
    }

    static final class ProfileSettings implements ThrottleSettingsAccessor {
        final ServerProfile profile;

        ProfileSettings(final ServerProfile profile) {
            this.profile = profile;
        }

        @Override
        public ThrottlePolicy getThrottleSettings() {
            return profile.getCommandFrequencyPolicy();
        }

        @Override
        public boolean isDependencySatisfied(final SchedulableCommand command, final List<SchedulableCommand> others) {
            final List<Command> queue = new ArrayList<>(others.size());
            for (final SchedulableCommand other : others) {
                queue.add(new NamedCommand(other));
            }
            return profile.canExecute(new NamedCommand(command), queue);
        }

        @Override
        public String toString() {
            return String.valueOf(profile);
        }
    }

    /** A SchedulableCommand seen as the profiles' Command: its type is its name. */
    static final class NamedCommand implements Command<EasResponse> {
        final SchedulableCommand command;

        NamedCommand(final SchedulableCommand command) {
            this.command = command;
        }

        @Override
        public String getName() {
            return command.getType();
        }

        @Override
        public EasResponse execute() throws IOException, MessagingException, CertificateException {
            return command.execute();
        }

        @Override
        public EasServerConnection getConnection() {
            throw new UnsupportedOperationException("A scheduled command holds no connection");
        }

        @Override
        public SyncResult getSyncResult() {
            return null;
        }

        @Override
        public boolean isCancelled() {
            return command.isCancelled();
        }

        @Override
        public int getRetryCount() {
            throw new UnsupportedOperationException("A scheduled command counts retries per error type");
        }
    }
}
