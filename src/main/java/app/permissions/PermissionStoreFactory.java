/*
 * Dagger factory for the singleton-scoped PermissionUtils binding. create returns one shared
 * factory held by InstanceHolder, and both get and provideInstance call
 * PermissionsModule.providePermissionStore, failing through Preconditions if that returns null.
 */
package app.permissions;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class PermissionStoreFactory implements Factory<PermissionUtils> {
    public static PermissionStoreFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PermissionUtils provideInstance() {
        return Preconditions.checkNotNullFromProvides(PermissionsModule.providePermissionStore());
    }

    public static final class InstanceHolder {
        public static final PermissionStoreFactory INSTANCE = new PermissionStoreFactory();
    }

    @Override
    public PermissionUtils get() {
        return provideInstance();
    }
}
