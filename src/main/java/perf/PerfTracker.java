package perf;

import java.util.HashMap;
import java.util.Map;

/**
 * Named timers of the app's flows (the splash screen times its login flow): a timer is made on its
 * first use and adds up the time between each start() and stop().
 */
public final class PerfTracker {

    private static final PerfTracker INSTANCE = new PerfTracker();

    private final Map<String, Timer> timers = new HashMap<>();

    private PerfTracker() {
    }

    public static PerfTracker getInstance() {
        return INSTANCE;
    }

    public synchronized Timer getTimer(String name) {
        Timer timer = timers.get(name);
        if (timer == null) {
            timer = new Timer();
            timers.put(name, timer);
        }
        return timer;
    }

    public void startTimer(String name) {
        getTimer(name).start();
    }

    /** Time spent between starts and stops, in milliseconds. */
    public static final class Timer {

        private long startMillis = -1;
        private long elapsedMillis;

        public synchronized void start() {
            if (startMillis == -1) {
                startMillis = System.currentTimeMillis();
            }
        }

        /** Adds the running span to the elapsed time; a stopped timer stays as it is. */
        public synchronized void stop() {
            if (startMillis != -1) {
                elapsedMillis += System.currentTimeMillis() - startMillis;
                startMillis = -1;
            }
        }

        public synchronized long elapsed() {
            return startMillis == -1 ? elapsedMillis : elapsedMillis + System.currentTimeMillis() - startMillis;
        }
    }
}
