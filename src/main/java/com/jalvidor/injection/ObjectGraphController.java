package com.jalvidor.injection;

import android.support.annotation.NonNull;

/**
 * The singleton holder of Boxer's {@link ObjectGraph}. This class holds static
 * methods to get access to the graph and to also Store it.
 * It is only possible, to set the {@code ObjectGraph} once.
 */
public class ObjectGraphController {

    private static ObjectGraph objectGraph;

    /**
     * Any second call throws instead of replacing the graph. Every caller therefore sees the same
     * instance for the life of this class.
     */
    public static void setObjectGraph(@NonNull ObjectGraph graph) {
        if (objectGraph != null) {
            throw new IllegalStateException("Can only set object graph once");
        }

        objectGraph = graph;
    }

    @NonNull
    public static ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    /**
     * Fails fast with IllegalStateException before the graph is set, rather than handing null to
     * the injectable.
     */
    public static void inject(@NonNull Injectable injectable) {
        if (objectGraph == null) {
            throw new IllegalStateException("Attempt to inject before object graph is set");
        }
        injectable.inject(objectGraph);
    }
}
