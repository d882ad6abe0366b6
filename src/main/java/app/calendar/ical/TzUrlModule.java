package app.calendar.ical;

import biweekly.io.TzUrlDotOrgGenerator;

import dagger.Module;
import dagger.Provides;

import annotation2.NonNull2;

/**
 * A dependency injection module for supplying {@link TzUrlDotOrgGenerator} dependencies.
 */
@Module
public class TzUrlModule {

    /**
     * There is no scope annotation, so every request for the generator gets a new instance.
     */
    @Provides
    @NonNull2
    public TzUrlDotOrgGenerator provideTzUrlDotOrgGenerator() {
        return new TzUrlDotOrgGenerator(true);
    }
}
