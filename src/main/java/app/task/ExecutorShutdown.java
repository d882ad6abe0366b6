/*
 * Shuts down an executor service and blocks, however long it takes, until its tasks have finished,
 * leaving the shared common fork-join pool untouched. If the wait is interrupted, it asks once for
 * an immediate stop and keeps waiting. Afterwards it interrupts a thread obtained through a
 * reflective static call, so the interruption is not lost. Failures in that reflective step are
 * rethrown unchanged through rethrow.
 */
package app.task;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.loader.IntCodec2;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.StringCursor2;

public final class  ExecutorShutdown {

   public static void shutdownAndAwait(ExecutorService executor) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      // The common pool belongs to the whole process and is not shut down by callers, so it
      // returns at once.
      if (executor == ForkJoinPool.commonPool()) {
         return;
      }
      if (executor.isTerminated()) {
         return;
      }
      executor.shutdown();
      boolean terminated = false;
      boolean interrupted = false;
      // The one-day timeout only makes awaitTermination block. The loop repeats until it reports
      // true, so the method returns only after the executor has terminated.
      while (!terminated) {
         try {
            terminated = executor.awaitTermination(1, TimeUnit.DAYS);
         } catch (InterruptedException e) {
            // Only the first interrupt calls shutdownNow. Later interrupts are swallowed and the
            // wait goes on.
            if (!interrupted) {
               executor.shutdownNow();
               interrupted = true;
            }
         }
      }
      if (interrupted) {
         try {
            // decode the owner class and its static method name, then interrupt the returned thread
            short classSeed = (short) (SecureRandomSource.nextInt2() ^ 0xffffb536);
            int[] classChars = new int[16];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
               int code = classCursor.next();
               IntCodec2 codec = IntCodec2.forCode(code);
               // Each code is shifted by the seed XORed with its position and re-encoded with the
               // same codec that read it.
               classChars[classLength] = codec.encode((classSeed ^ classLength) + codec.decode(code));
               classLength++;
            }
            Class<?> ownerClass = Class.forName(new String(classChars, 0, classLength));
            short methodSeed = (short) (SeedMixer.nextInt() ^ 0xffff8558);
            int[] methodChars = new int[13];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
               int code = methodCursor.next();
               IntCodec2 codec = IntCodec2.forCode(code);
               methodChars[methodLength] = codec.encode(codec.decode(code) - (methodSeed ^ methodLength));
               methodLength++;
            }
            Method getter = ownerClass.getDeclaredMethod(new String(methodChars, 0, methodLength), (Class<?>[]) null);
            Object thread;
            try {
               getter.setAccessible(true);
               thread = getter.invoke(null, (Object[]) null);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
            ((Thread) thread).interrupt();
         } catch (Throwable t) {
            throw rethrow(t);
         }
      }
   }

   // rethrows any throwable unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast lets callers write throw rethrow(t), which ends the branch for the
      // compiler, while the original throwable propagates with its own type.
      throw (T) thrown;
   }

}
