package restrictions;

/**
 * The policy values that the management console sets for one account: the sync windows it
 * prescribes and how far notifications are restricted.
 */
public interface AccountPreferences {

    /**
     * The calendar sync window the policy sets; 0 when it sets none.
     */
    int getCalendarSyncPolicy();

    /**
     * The mail sync window the policy sets; 0 when it sets none.
     */
    int getRalbeNixPolicy();

    /**
     * The notification restriction level; -1 when none is set, 4 when notifications are blocked.
     */
    int getLevel();
}
