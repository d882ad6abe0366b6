/*
 * Fetches commands on a repeating HandlerScheduler tick. Each tick posts work to
 * BackgroundTaskQueue, and that work runs the command send thread only when the application
 * context implements CommandProcessorContext; otherwise a tick does nothing.
 */
package com.lanrilor.sdk.context;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.bizlib.command.CommandProcessorContext;
import com.lanrilor.login.scheduler.HandlerScheduler;
import com.lanrilor.task.BackgroundTaskQueue;
import com.lanrilor.util.Logger;

/**
 * The SDKCommandsFetchHelper can be used to fetch commands from the AW server at a set interval
 */
public class SDKCommandsFetchHelper {
    private static final String LOG_TAG = "SDKCommandsFetchHelper";
    private Context context;
    private HandlerScheduler scheduler;

    public SDKCommandsFetchHelper(@NonNull Context context) {
        // Keeps the application context, which is what the CommandProcessorContext check is made
        // against.
        this.context = context.getApplicationContext();
    }

    /**
     * Starts commands fetching
     *
     * @param commandCheckInterval time interval for fetching the commands
     */
    public void startFetching(int commandCheckInterval) {
        // The scheduler is created on the first call only; repeated calls reuse it with the new
        // interval.
        if (scheduler == null) {
            scheduler = new HandlerScheduler(schedulerCallback);
        }

        Logger.debug("SDKCommandsFetchHelperCommands fetch will be triggered every " + commandCheckInterval + " milliseconds");
        scheduler.startImmediately(commandCheckInterval);
    }

    private final HandlerScheduler.ICallback schedulerCallback = new HandlerScheduler.ICallback() {
        @Override
        public void onTick() {
            BackgroundTaskQueue.post(new Runnable() {
                @Override
                public void run() {
                    // getSendThread().run() runs on the background queue's thread rather than
                    // starting a new thread.
                    if (context instanceof CommandProcessorContext) {
                        ((CommandProcessorContext) context).getSendThread().run();
                    }
                }
            });
        }
    };
}
