package app.locked.sync

/**
 * The job id under which a job-intent service is enqueued. Read at run time from the service
 * class (LockSafeJobIntentService.readJobId, LockedJobIntentAction.lookupJobId); an id of zero or
 * less counts as none.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class JobId(val id: Int)
