/*
 * Defines a scheduled job that, on a high-priority background task, refreshes the health checker
 * returned for id 1 and then marks the job finished without asking for a reschedule.
 */
package com.jalvidor.healthcheck

import android.app.job.JobParameters
import android.content.ComponentName
import com.jalvidor.common.app.locked.LockSafeJobSchedulerService
import concurrency.Tasks
import app.di4.AppComponent
import app.locked.sync.JobId

@JobId(id = 2010)
class LatestAppVersionUpdateService : LockSafeJobSchedulerService() {

  override fun getJobComponent(): ComponentName {
    return ComponentName(AppComponent.get().getContext(), LatestAppVersionUpdateService::class.java)
  }

  public override fun runJob(params: JobParameters): Boolean {
    Tasks.submitHighPriority {
      val healthChecker = AppComponent.get().getHealthCheckAssistant().getChecker(1)
      // A null checker skips the refresh, but the jobFinished call below still runs.
      healthChecker?.refresh()
      jobFinished(params, false)
    }
    return true
  }

  override fun onStopJob(parameters: JobParameters?): Boolean {
    return true
  }
}
