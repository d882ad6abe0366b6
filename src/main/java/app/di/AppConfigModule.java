package app.di;

import dagger.Module;

/**
 * Listed in app.di4.ApplicationComponent's modules. It holds no bindings: the generated graph
 * (app.di4.DaggerBoxerComponent) and the generated factories call no provider method on it.
 */
@Module
public abstract class AppConfigModule {
}
