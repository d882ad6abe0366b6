package api;

import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.scheduler.api.RejectedScheduleException;

import io.reactivex.Observable;

/**
 * The scheduler of one account's Exchange commands (CommandScheduler): it queues a command and hands
 * back its response as it comes, keeps its rate limiter's state, and logs its queues on demand.
 */
public interface ExchangeScheduler {

    /** Queues the command; the response is emitted once it has run. */
    Observable<EasResponse> schedule(SchedulableCommand command) throws RejectedScheduleException;

    /** Saves the rate limiter's state. */
    void persist();

    /** Logs both queues, and leaves them as crash report breadcrumbs if asked. */
    void dumpQueues(boolean dumpWithBreadcrumb);
}
