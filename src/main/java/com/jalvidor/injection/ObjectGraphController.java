package com.jalvidor.injection;

import android.support.annotation.NonNull;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;

/**
 * Static access to Boxer's object graph for the code that predates {@link AppComponent}. The
 * application sets the graph once on {@link AppComponent}; this class hands on the same graph.
 */
public class ObjectGraphController {

    /** The graph that the application hands to {@link AppComponent}: the two names hold one graph. */
    @NonNull
    public static ApplicationInjectionGraph getObjectGraph() {
        return AppComponent.get();
    }

    /** {@link #getObjectGraph()} under its callers' name. */
    @NonNull
    public static ApplicationInjectionGraph getInstance() {
        return getObjectGraph();
    }

    /**
     * Fails fast with IllegalStateException before the graph is set, rather than handing null to
     * the injectable.
     */
    public static void inject(@NonNull Injectable injectable) {
        ApplicationInjectionGraph graph = getObjectGraph();
        if (graph == null) {
            throw new IllegalStateException("Attempt to inject before object graph is set");
        }
        injectable.inject(graph);
    }
}
