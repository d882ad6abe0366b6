/*
 * Mixes a value's hash into a running hash, 31-multiplier style.
 */
package app.resolve;

import java.util.Objects;

public final class HashHelper
{
    public static int combineHash(final int hash, final Object value)
    {
        // Objects.hashCode maps a null value to 0, so a null only shifts the accumulated hash by
        // the multiply.
        return hash*(1*31)+Objects.hashCode(value);
    }

}
