package com.jalvidor.common.logging;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module that provides a logger of type {@link ParserErrorLogger}.
 */
@dagger.Module
public class ParserResponseErrorLoggerModule {
    /**
     * Singleton, so all parser error logging in a graph shares one buffer file.
     */
    @Provides
    @Singleton
    static ParserErrorLogger provideParserErrorLogger(@NonNull Context ctx) {
        return new ParserErrorLogger(ctx);
    }
}
