/*
 * Adds progress reporting to AsyncTask2: code in doInBackground calls publishProgress, which posts
 * onProgressUpdate with the same values to the inherited handler, so updates run on the handler's
 * thread alongside the other callbacks.
 */
package app.async;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.LazyState;
import app.loader.SharedUtils;

public abstract class ProgressAsyncTask<I, P, R> extends AsyncTask2<I, R> {

    public void onProgressUpdate(P ... values) {

    }

    @SuppressWarnings("unchecked")
    public final void publishProgressInternal(Object[] values) {
        onProgressUpdate((P[]) values);
    }

    /**
     * Does nothing once the Future reports cancellation. The runnable captures the values array
     * itself, so changes made to it before the handler runs are seen.
     */
    public final void publishProgress(final P ... values) throws Throwable {
        if (!isCancelled()) {
            Runnable progress = new Runnable() {
                @Override
                public void run() {
                    publishProgressInternal(values);
                }
            };
            // hands the progress callback to the handler through reflection
            Class<?> targetClass = Class.forName(SharedUtils.decode("", (short) (RandomSource.key() ^ 0xffffcbe9),
                    (short) (RandomSource.key() ^ 0xffffcf13)));
            Class<?>[] paramTypes = {Class.forName(ReflectUtil2.decodeString("", (short) (LazyState.key() ^ 0x43c6),
                    (short) (LazyState.key() ^ 0x7054)))};
            // Resolved on the decoded class with one parameter of the decoded type, then invoked
            // with the handler as receiver.
            Method targetMethod = targetClass.getMethod(ReflectUtil.decodeMasked("", (short) (RandomSource.key() ^ 0xffffd72d)), paramTypes);
            try {
                targetMethod.setAccessible(true);
                targetMethod.invoke(handler, progress);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
