package com.jalvidor.unified.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus of the old graph (ObjectGraph.eventBus()): one greenrobot EventBus for the
 * whole process, which the graph hands out through {@link #getInstance()} (screens post and read
 * their sticky events on it, e.g. the OAuth result of the account setup).
 */
public class AWEventBus extends EventBus {

    private static volatile AWEventBus instance;

    protected AWEventBus() {
        super();
    }

    public static AWEventBus getInstance() {
        if (instance == null) {
            synchronized (AWEventBus.class) {
                if (instance == null) {
                    instance = new AWEventBus();
                }
            }
        }
        return instance;
    }
}
