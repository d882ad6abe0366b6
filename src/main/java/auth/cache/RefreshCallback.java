/*
 * Releases a thread waiting on a one-count latch once the submitted token-refresh task finishes,
 * on success or failure, so the waiting refresh call can go on and check its success flag.
 */
package auth.cache;

import java.util.concurrent.CountDownLatch;

import app.logging11.Logger2;

import com.jalvidor.common.logging.LogTags;

import app.task.FullCallback;

public class RefreshCallback implements FullCallback<Boolean> {
    public final AuthenticationCache outer;
    public final CountDownLatch latch;

    public RefreshCallback(final AuthenticationCache outer, final CountDownLatch latch) {
        this.outer = outer;
        this.latch = latch;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        latch.countDown();
    }

    @Override
    public void onFailure(Exception e) {
        // The latch is counted down even on failure; otherwise the waiter would block forever.
        latch.countDown();
        final String msg = "Refresh token failed";
        Logger2.errorWithThrowable(LogTags.AUTH, e, msg);
    }
}
