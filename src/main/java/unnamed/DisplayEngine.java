/*
 * Abstract display engine whose static getInstance lazily creates one EvMemoHandler. It checks the
 * field once without a lock, then again while holding the class monitor, so concurrent first
 * callers end up sharing a single object. The other methods are abstract flush, mode and state
 * queries.
 */
package unnamed;

import com.privenex.engine.api.DocTypeApiBase;

public abstract class DisplayEngine extends DocTypeApiBase {

    public static EvMemoHandler instance;

    public static DisplayEngine getInstance() {
        EvMemoHandler result = instance;
        if (result == null) {
            synchronized (DisplayEngine.class) {
                // The field is read again under the lock because another thread may have stored an
                // instance after the first check.
                result = instance;
                if (result == null) {
                    EvMemoHandler created = new EvMemoHandler();
                    instance = created;
                    result = created;
                }
            }
        }
        return result;
    }

    public abstract void flush();

    public abstract boolean isEnabled();

    public abstract int getMode();

    public abstract boolean isReady();

    public abstract boolean isVisible();
}
