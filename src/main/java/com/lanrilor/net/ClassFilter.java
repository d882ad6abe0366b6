package com.lanrilor.net;

import org.jetbrains.annotations.NotNull;

/**
 * Filter implementations provide a mechanism to decide
 * if a supplied instance of Class<?> should be
 * handled or not based upon some pre-determined criteria.
 */
public interface ClassFilter {

    /**
     * Determines if this filter implementation accepts an instance
     * of Class<?>
     * @param clazz to screen
     * @return true if this filter implementation accepts the clazz
     */
    public boolean accepts(@NotNull Class<?> clazz) ;
}
