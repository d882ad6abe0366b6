/*
 * Holds one routing key string constant and a single shared instance; the class has no other
 * state.
 */
package routing;

import annotations.NonNull2;

public final class RoutingConfig {
    @NonNull2
    public static final String peopleRouting = "people_routing";

    public static final RoutingConfig INSTANCE = new RoutingConfig();
}
