package ews.calendar;

import dagger.internal.DaggerGenerated;

/**
 * Makes MSCalendarSyncParser with its no-argument constructor; SyncComponent sets its fields (the only member it calls).
 */
@DaggerGenerated
public final class MSCalendarSyncParserFactory {
  public static MSCalendarSyncParser newInstance() {
    return new MSCalendarSyncParser();
  }
}
