/*
 * Dagger module that provides a new, unscoped SolleNoUpdater for each injection.
 */
package com.jalvidor.sdk;

import dagger.Provides;

@dagger.Module
public class SolleNoUpdaterModule {

    @Provides
    SolleNoUpdater provideSolleNoUpdater(){
        return new SolleNoUpdater();
    }
}
