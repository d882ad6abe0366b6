/*
 * Single check deciding whether a possibly null string is accepted.
 */
package app.routing;

import org.jetbrains.annotations.Nullable;

public interface HostFilter {
    boolean accepts(@Nullable String str);
}
