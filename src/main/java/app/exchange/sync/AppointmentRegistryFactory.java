/*
 * Supplies AppointmentRegistry objects through the Dagger Factory interface. The registry takes no
 * dependencies, so the factory holds no state and a single shared factory object serves every
 * caller.
 */
package app.exchange.sync;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class AppointmentRegistryFactory implements Factory<AppointmentRegistry> {
  @Override
  public AppointmentRegistry get() {
    return newInstance();
  }

  public static AppointmentRegistryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppointmentRegistry newInstance() {
    return new AppointmentRegistry();
  }

  /**
   * Holder class idiom: the JVM creates INSTANCE when this class is first initialized, which
   * happens on the first create() call.
   */
  public static final class InstanceHolder {
    public static final AppointmentRegistryFactory INSTANCE = new AppointmentRegistryFactory();
  }
}
