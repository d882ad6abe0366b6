package com.jalvidor.common.logging;

import android.content.Context;

import annotation2.NonNull2;

import app.logging11.Logger2;

import app.task.FullCallback;

import concurrency.Tasks;

import java.util.ArrayList;

import v.p0_2;

/**
 * Provides a way to dump the log files only, without sending them anywhere.
 */
public class LogFileDumper {
    public interface DumpCallback {
        void onFilesReady(@p0_2 ArrayList<String> filePaths);
    }

    /**
     * Gathers the paths of the available log files and passes them to the callback, or null if
     * gathering them failed.
     */
    public static void dumpLogFiles(@NonNull2 final Context context, @NonNull2 final DumpCallback callback) {
        // Gathering runs as a low-priority task. Each outcome ends in exactly one onFilesReady
        // call, and a failure is reported as null, so callers must accept a null list.
        Tasks.callLowPriority(() -> LogSender.getLogFilePaths(context))
                .observeLowPriority(new FullCallback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> fileNames) {
                        callback.onFilesReady(fileNames);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        Logger2.errorWithThrowable(LogTag.getLogTag(), exception, "dumpLogFiles");
                        // Null here marks a failure, unlike an empty list, which means the
                        // gathering succeeded but found no files.
                        callback.onFilesReady(null);
                    }
                });
    }
}
