/*
 * Static setters that each write one value straight into a field of an existing
 * MSCalendarDownSyncHandler, so those fields must be visible in this package; the two setters are
 * independent and can run in either order.
 */
package app.exchange.sync;

import app.calendar.categories.EventCategoriesRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import ews.calendar.MSCalendarSyncParser;

/**
 * Sets MSCalendarDownSyncHandler's two own @Inject fields.
 */
@DaggerGenerated
public final class MSCalendarDownSyncHandlerMembersInjector {
  @InjectedFieldSignature("app.exchange.sync.MSCalendarDownSyncHandler.calendarSyncParser")
  public static void injectCalendarSyncParser(MSCalendarDownSyncHandler instance, MSCalendarSyncParser calendarSyncParser) {
    // Overwrites whatever the field held, and a null argument is stored as given.
    instance.calendarSyncParser = calendarSyncParser;
  }

  @InjectedFieldSignature("app.exchange.sync.MSCalendarDownSyncHandler.categoriesRepo")
  public static void injectCategoriesRepo(MSCalendarDownSyncHandler instance, EventCategoriesRepository categoriesRepo) {
    instance.categoriesRepo = categoriesRepo;
  }
}
