/*
 * Supplies LogUploader instances for dependency injection. getInstance returns one shared factory
 * held in a lazily loaded holder class, while get and newInstance each build a new LogUploader
 * with its no-argument constructor, so the factory keeps no uploader state of its own.
 */
package com.jalvidor.common.logging;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * A factory for injection of {@link LogUploader}
 */
@QualifierMetadata
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class AggregatorFactory implements Factory<LogUploader> {
    public static final class SingletonHolder {
        public static final AggregatorFactory INSTANCE = new AggregatorFactory();
    }

    public static AggregatorFactory getInstance() {
        return AggregatorFactory.SingletonHolder.INSTANCE;
    }

    public static LogUploader newInstance() {
        LogUploader logUploader = new LogUploader();
        return logUploader;
    }

    @Override
    public LogUploader get() {
        return newInstance();
    }
}
