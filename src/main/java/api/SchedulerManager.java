package api;

/**
 * Hands out the command scheduler of an account (CommandSchedulerManager keeps one per account).
 */
public interface SchedulerManager {

    ExchangeScheduler getScheduler(long accountId);
}
