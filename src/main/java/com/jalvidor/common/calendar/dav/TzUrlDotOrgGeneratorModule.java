package com.jalvidor.common.calendar.dav;

import biweekly.io.TzUrlDotOrgGenerator;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module that provides the Biweekly TzUrlDotOrgGenerator class
 */
@Module
public class TzUrlDotOrgGeneratorModule {

    /**
     * Each injection gets a new generator, since this provider has no scope annotation.
     */
    @Provides
    public static TzUrlDotOrgGenerator provideTzUrlDotOrgGenerator() {
        return new TzUrlDotOrgGenerator(true);
    }
}
