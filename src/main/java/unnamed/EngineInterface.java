/*
 * Declares the engine operations a subclass must provide, and hands out one shared
 * EngineInterfaceImpl. That instance is created lazily on the first getInstance call, under a lock
 * on the class.
 */
package unnamed;

import com.privenex.engine.api.DocTypeApiBase;

public abstract class EngineInterface extends DocTypeApiBase {
    public abstract void initialize();

    public abstract void setMode(int mode);

    public abstract void setRange(int first, int last);

    public abstract void setParameter(int id, String value);

    public abstract void stop();

    public abstract void setState(int state);

    public abstract int getState();

    public abstract ScrollState getDocument();

    public abstract void pause();

    public abstract void resume();

    /**
     * The unlocked read skips the lock once the instance exists. The second read inside the lock
     * stops two racing first callers from each creating an instance.
     */
    public static EngineInterface getInstance() {

        EngineInterfaceImpl instanceRef = EngineInterface.instance;
        if (instanceRef == null) {
            synchronized (EngineInterface.class) {
                instanceRef = EngineInterface.instance;
                if (instanceRef == null) {
                    instanceRef = new EngineInterfaceImpl();
                    EngineInterface.instance = instanceRef;
                }
            }
        }
        return instanceRef;
    }

    /**
     * Holds the shared instance and stays null until the first getInstance call; being public, it
     * can also be assigned directly.
     */
    public static EngineInterfaceImpl instance;
}
