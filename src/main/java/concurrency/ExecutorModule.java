/*
 * Dagger module that provides a Singleton-scoped DedupExecutor built with its default constructor.
 */
package concurrency;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ExecutorModule {
    @Provides
    @Singleton
    public static DedupExecutor provideExecutor(){
        return new DedupExecutor();
    }
}
