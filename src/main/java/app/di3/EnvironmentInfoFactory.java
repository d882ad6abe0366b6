/*
 * Dagger factory for EnvironmentInfo: each get() resolves the event aggregator, logger and Context
 * in that order and passes them to CoreModule.provideEnvironmentInfo, which builds an
 * EnvironmentInfoImpl. A null result throws NullPointerException.
 */
package app.di3;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.connectivity.EnvironmentInfo;
import app.logging.Logger2;
import common.delivery.EventAggregator;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class EnvironmentInfoFactory implements Factory<EnvironmentInfo> {
  public final CoreModule module;

  public final Provider<EventAggregator> eventAggregatorProvider;

  public final Provider<Logger2> loggerProvider;

  /**
   * Unqualified, so it resolves to CoreModule.provideContext, the value of
   * ContentApplication.getAppContext().
   */
  public final Provider<Context> contextProvider;

  public EnvironmentInfoFactory(CoreModule module,
      Provider<EventAggregator> eventAggregatorProvider, Provider<Logger2> loggerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.eventAggregatorProvider = eventAggregatorProvider;
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EnvironmentInfo get() {
    // Unlike CoreModule.provideLogger, which reads the app context itself, this binding receives
    // its Context through the graph, so replacing the Context binding changes what
    // EnvironmentInfoImpl sees.
    return provideEnvironmentInfo(module, eventAggregatorProvider.get(), loggerProvider.get(), contextProvider.get());
  }

  public static EnvironmentInfoFactory create(CoreModule module,
      Provider<EventAggregator> eventAggregatorProvider, Provider<Logger2> loggerProvider,
      Provider<Context> contextProvider) {
    return new EnvironmentInfoFactory(module, eventAggregatorProvider, loggerProvider, contextProvider);
  }

  /**
   * Usable without providers when the three dependencies are already at hand.
   */
  public static EnvironmentInfo provideEnvironmentInfo(CoreModule instance,
      EventAggregator eventAggregator, Logger2 logger, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideEnvironmentInfo(eventAggregator, logger, context));
  }
}
