/*
 * Callback taking two longs and two ints, with constants 1, 0 and 39 declared on the interface and
 * repeated on a Companion singleton.
 */
package app.routing;

import org.jetbrains.annotations.NotNull;

public interface Recorder {
    int ONE = 1;

    int ZERO = 0;

    int LIMIT = 39;

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    void record(long traceHigh, long traceLow, int intA, int intB);

    final class Companion {

        public static final int ZERO = 0;

        public static final int ONE = 1;

        public static final int LIMIT = 39;

        public static final Companion INSTANCE = new Companion();
    }
}
