/*
 * Sets the windowSizeAdapter field on CalendarEvent2 objects. create wraps a provider, and each
 * injectMembers call takes a new value from that provider and hands it to injectWindowSizeAdapter.
 * That static method only assigns the field, so callers can also set it directly without a
 * provider.
 */
package exchange.ops;

import com.jalvidor.exchange.sync.WindowSizeAdapter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class WindowSizeAdapterInjector implements MembersInjector<CalendarEvent2> {
  public final Provider<WindowSizeAdapter> windowSizeAdapterProvider;

  public WindowSizeAdapterInjector(
      Provider<WindowSizeAdapter> windowSizeAdapterProvider) {
    this.windowSizeAdapterProvider = windowSizeAdapterProvider;
  }

  public static MembersInjector<CalendarEvent2> create(
      Provider<WindowSizeAdapter> windowSizeAdapterProvider) {
    return new WindowSizeAdapterInjector(windowSizeAdapterProvider);
  }

  @Override
  public void injectMembers(CalendarEvent2 instance) {
    injectWindowSizeAdapter(instance, windowSizeAdapterProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.exchange.eas.EasContactSync.windowSizeAdapter")
  public static void injectWindowSizeAdapter(CalendarEvent2 instance,
      WindowSizeAdapter windowSizeAdapter) {
    instance.windowSizeAdapter = windowSizeAdapter;
  }
}
