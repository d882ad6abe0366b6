package app.exchange.sync;

import dagger.internal.DaggerGenerated;

/**
 * Makes MSCalendarDownSyncHandler with its no-argument constructor; SyncComponent sets its fields (the only member it calls).
 */
@DaggerGenerated
public final class MSCalendarDownSyncHandlerFactory {
  public static MSCalendarDownSyncHandler newInstance() {
    return new MSCalendarDownSyncHandler();
  }
}
