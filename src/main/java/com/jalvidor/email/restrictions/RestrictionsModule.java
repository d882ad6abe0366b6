/*
 * Supplies the restrictions bindings: a single shared RestrictionsCache built from a Context and
 * reader, and the RestrictionsReader interface backed by AggregateRestrictionsReader.
 */
package com.jalvidor.email.restrictions;

import android.content.Context;

import com.jalvidor.common.restrictions.api.RestrictionsReader;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class RestrictionsModule {

    @Provides
    @Singleton
    static RestrictionsCache provideRestrictionsCache(final Context context,
                                                      final RestrictionsReader restrictionsReader) {
        return new RestrictionsCache(context, restrictionsReader);
    }

    /**
     * No scope here, so the given reader object is passed through unchanged.
     */
    @Provides
    static RestrictionsReader provideRestrictionsReader(final AggregateRestrictionsReader reader) {
        return reader;
    }
}
