package app.async;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.loader.SecureRandomSource;
import app.loader.ReflectionHelper2;
import app.loader.StringDecoder2;
import app.loader.MersenneRandom;

/**
 * Executor utility class.
 */
public final class ExecutorUtils {

    /**
     * Helper method that can be used to do a graceful shutdown of an {@link ExecutorService} while waiting
     * for the shutdown to complete.
     *
     * @param executorService the executor service
     */
    public static void shutdownAndAwaitTermination(ExecutorService executorService) {
        try {
            if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                executorService.shutdown();
                boolean interrupted = false;
                while (true) {
                    try {
                        // wait a day at a time until the service has terminated
                        if (executorService.awaitTermination(1, TimeUnit.DAYS)) {
                            break;
                        }
                    } catch(InterruptedException e) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    // re-interrupts the thread obtained through a reflectively resolved static method
                    Method threadGetter = Class.forName(StringDecoder2.decode("",
                            (short) (MersenneRandom.key() ^ 0xffffabb1)))
                            .getDeclaredMethod(ReflectionHelper2.decode("",
                            (short) (SecureRandomSource.key() ^ 0xffffa799), (short) (SecureRandomSource.key() ^ 0xffffb3d4)));
                    Object thread;
                    try {
                        threadGetter.setAccessible(true);
                        thread = threadGetter.invoke(null, (Object[]) null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ((Thread) thread).interrupt();
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
