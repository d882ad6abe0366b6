/*
 * Contract for objects that receive their dependencies from a passed ApplicationInjectionGraph.
 */
package com.jalvidor.injection;

import app.di4.ApplicationInjectionGraph;

public interface Injectable {
    void inject(ApplicationInjectionGraph injector);
}
