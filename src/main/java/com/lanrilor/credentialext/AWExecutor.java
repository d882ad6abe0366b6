package com.lanrilor.credentialext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pool that feeds the pipes to the security provider service: each PipeWriter blocks
 * until the remote side has read what it writes, so every writer gets a thread of its own (idle
 * threads are reused and end after a minute).
 */
public final class AWExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AWExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
