package com.jalvidor.injection;

public interface Injectable {
    /**
     * Implementers pull their own dependencies from the graph passed in.
     */
    void inject(ObjectGraph injector);
}
