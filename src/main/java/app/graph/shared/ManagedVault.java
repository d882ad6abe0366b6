/*
 * Adds a nested Helpers class whose isEnabled, isSupervised and isShared each pass a ManagedVault
 * to the same-named ComplianceProcessor.Helpers method, which accepts it because ManagedVault
 * extends ComplianceProcessor.
 */
package app.graph.shared;

import annotations.NonNull2;

public interface ManagedVault extends ComplianceProcessor {
    final class Helpers {
        public static boolean isEnabled(@NonNull2 ManagedVault attendee) {
            return ComplianceProcessor.Helpers.isEnabled(attendee);
        }

        public static boolean isSupervised(@NonNull2 ManagedVault attendee) {
            return ComplianceProcessor.Helpers.isSupervised(attendee);
        }

        public static boolean isShared(@NonNull2 ManagedVault attendee) {
            return ComplianceProcessor.Helpers.isShared(attendee);
        }
    }
}
