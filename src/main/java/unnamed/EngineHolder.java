/*
 * A lazily created engine API object shared through a static field. getInstance checks the field,
 * and only when it is null locks the class and checks again. The second check stops a thread that
 * waited for the lock from building a second object.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.privenex.engine.api.DocTypeApiBase;

public final class EngineHolder extends DocTypeApiBase {

    @NonNull
    public static EngineHolder getInstance() {
        EngineHolder it = EngineHolder.instance;
        if (it == null) {
            synchronized(EngineHolder.class) {
                it = EngineHolder.instance;
                if (it == null) {
                    it = new EngineHolder();
                    EngineHolder.instance = it;
                }
            }
        }

        return it;
    }

    public static EngineHolder instance;

}
