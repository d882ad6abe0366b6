/*
 * Lazily creates one shared ImageInserter and returns it as the EngineSingleton, checking for null
 * before and again inside a class-level lock.
 */
package unnamed;

public abstract class EngineSingleton extends com.privenex.engine.api.DocTypeApiBase {

    public static ImageInserter INSTANCE;

    public static EngineSingleton getInstance() {
        ImageInserter instance = INSTANCE;
        if (instance == null) {
            ImageInserter created;
            synchronized (EngineSingleton.class) {
                // INSTANCE is re-read under the lock, so a thread that lost the race returns the
                // other thread's object.
                created = INSTANCE;
                if (created == null) {
                    created = new ImageInserter();
                    INSTANCE = created;
                }
            }
            return created;
        }
        return instance;
    }

}
