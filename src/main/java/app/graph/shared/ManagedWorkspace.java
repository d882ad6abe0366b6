/*
 * Adds a nested Helpers class whose isEnabled, isSupervised and isShared each pass a
 * ManagedWorkspace to the same-named AppContext.AttendeeTORTERO method, which accepts it because
 * ManagedWorkspace extends AppContext.
 */
package app.graph.shared;

import annotations.NonNull2;

public interface ManagedWorkspace extends AppContext {
    final class Helpers {
        public static boolean isEnabled(@NonNull2 ManagedWorkspace attendee) {
            return AppContext.AttendeeTORTERO.isEnabled(attendee);
        }

        public static boolean isSupervised(@NonNull2 ManagedWorkspace attendee) {
            return AppContext.AttendeeTORTERO.isSupervised(attendee);
        }

        public static boolean isShared(@NonNull2 ManagedWorkspace attendee) {
            return AppContext.AttendeeTORTERO.isShared(attendee);
        }
    }
}
