/*
 * Wraps an AppointmentRegistry in a new RegistryAppointmentSource on each get() call. Whether
 * those sources share one registry depends on the registry provider. AppointmentRegistryFactory
 * records a singleton scope for that type.
 */
package app.exchange.sync;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class HandlerRegistryFactory implements Factory<RegistryAppointmentSource> {
  public final Provider<AppointmentRegistry> registryProvider;

  public HandlerRegistryFactory(Provider<AppointmentRegistry> registryProvider) {  this.registryProvider = registryProvider;}

  @Override
  public RegistryAppointmentSource get() {
    return newInstance(registryProvider.get());
  }

  public static HandlerRegistryFactory create(Provider<AppointmentRegistry> registryProvider) {
    return new HandlerRegistryFactory(registryProvider);
  }

  /**
   * Direct construction path used by get(), also open to callers that already hold a registry.
   */
  public static RegistryAppointmentSource newInstance(AppointmentRegistry registry) {
    return new RegistryAppointmentSource(registry);
  }
}
