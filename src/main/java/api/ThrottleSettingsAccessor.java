package api;

import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;

import java.util.List;

/**
 * What a server asks of the scheduling of an account's commands: how fast they may be sent, and
 * which command must wait for others.
 */
public interface ThrottleSettingsAccessor {

    /** The command rate the server allows; null when it sets none (commands are not limited). */
    ThrottlePolicy getThrottleSettings();

    /** Whether the command may run while the given commands run (or are about to). */
    boolean isDependencySatisfied(SchedulableCommand command, List<SchedulableCommand> others);
}
