package com.jalvidor.exchange.scheduler.api;

/**
 * The {@link CommandSchedulerManager} is responsible for maintaining
 * instances of {@link CommandScheduler} for all accounts.
 */
public interface CommandSchedulerManager {

    /**
     * Gets a {@link CommandScheduler} for the account with the supplied id.
     *
     * @param accountId the id of the account.
     * @return the scheduler for the account.
     */
    CommandScheduler getScheduler(long accountId);
}
