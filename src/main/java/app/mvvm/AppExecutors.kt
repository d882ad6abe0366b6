/*
 * Holds three shared executors. The injected constructor builds a single-thread disk executor, a
 * three-thread network pool and an executor that runs work on the main thread.
 */
package app.mvvm

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Global executor pools for the whole application.
 */
@Singleton
class AppExecutors(
  val diskIO: Executor,
  val networkIO: Executor,
  val mainThread: Executor) {
    @Inject
    constructor() : this(
        Executors.newSingleThreadExecutor(),
        Executors.newFixedThreadPool(3),
        MainThreadExecutor()
    ){
  }


  private class MainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable?) {
      // Null commands are dropped; others are queued on the main looper, never run inline.
      command?.let { handler.post(command) }
    }
  }
}
