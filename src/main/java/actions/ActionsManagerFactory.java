/*
 * Supplies ActionsManager objects through the Factory interface: get() and newInstance() each
 * build a new one with the no-argument constructor. getInstance() returns one shared factory held
 * in a nested class.
 */
package actions;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActionsManagerFactory implements Factory<ActionsManager> {
    @Override
    public ActionsManager get() {
        return newInstance();
    }

    public static ActionsManagerFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static ActionsManager newInstance() {
        return new ActionsManager();
    }

    // The JVM runs a class's initializer once, on its first use, so INSTANCE is created on the
    // first getInstance() call without any explicit locking.
    public static final class InstanceHolder {
        public static final ActionsManagerFactory INSTANCE = new ActionsManagerFactory();
    }
}
