package app.exchange.sync;

import dagger.internal.DaggerGenerated;

/**
 * Makes MSUpsyncCreateEventDelegate with its no-argument constructor; SyncComponent sets its fields (the only member it calls).
 */
@DaggerGenerated
public final class MSUpsyncCreateEventDelegateFactory {
  public static MSUpsyncCreateEventDelegate newInstance() {
    return new MSUpsyncCreateEventDelegate();
  }
}
