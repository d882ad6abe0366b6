/*
 * Builds an MSAddDelegatedMailboxHandler through its constructor. get asks the context provider
 * and the router provider for one value each and passes both to newInstance, which calls the
 * two-argument constructor. Unlike the delegate factories in this package, it sets nothing after
 * construction.
 */
package app.drafts.upsync;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.routing.ExchangeApiRouter;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EwsHandlerFactory implements Factory<MSAddDelegatedMailboxHandler> {
  public final Provider<Context> contextProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public EwsHandlerFactory(
      Provider<Context> contextProvider, Provider<ExchangeApiRouter> commonProtocolProvider) {
    this.contextProvider = contextProvider;
    this.commonProtocolProvider = commonProtocolProvider;
  }

  @Override
  public MSAddDelegatedMailboxHandler get() {
    return newInstance(contextProvider.get(), commonProtocolProvider.get());
  }

  public static EwsHandlerFactory create(
      Provider<Context> contextProvider, Provider<ExchangeApiRouter> commonProtocolProvider) {
    return new EwsHandlerFactory(contextProvider, commonProtocolProvider);
  }

  /**
   * Lets a caller that already holds both values create a handler without any providers.
   */
  public static MSAddDelegatedMailboxHandler newInstance(
      Context context, ExchangeApiRouter commonProtocol) {
    return new MSAddDelegatedMailboxHandler(context, commonProtocol);
  }
}
