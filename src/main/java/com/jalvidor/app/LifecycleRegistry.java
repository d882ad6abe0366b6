package com.jalvidor.app;

import android.app.Application;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The graph's registry of the applications whose lifecycle observers are set up
 * (BoxerApplication.initLifecycleObservers registers itself before the actions load). It holds the
 * registration only: nothing in the tree says more of it, nor reads it.
 */
public class LifecycleRegistry {

    private final Set<Application> applications = Collections.synchronizedSet(new LinkedHashSet<>());

    /** Adds the application; registering it again changes nothing. */
    public void register(@NonNull final Application application) {
        applications.add(application);
    }
}
