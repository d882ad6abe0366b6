package com.lanrilor.sdk;

/**
 * The interface specifies clear operations available expose resources from sdk.
 */
public interface SDKClearAction {

    /**
     * Clear action type indicating the context to revers application
     * installation
     */
    public static enum Type {
        ALL, SDK, APP, OG_USER;
        /**
         * Returns a new array on each call, in declaration order, so callers can modify it without
         * affecting others.
         */
        public static Type[] getAll() {
            return new Type[] { ALL, SDK, APP, OG_USER };
        }
    };

    /**
     * Clears the data used by the SDK based on specified type.
     * 
     * @param type
     *            - Clear action type {@link Type clear action type}
     */
    void clear(Type type);

    /**
     * Clears data used by the SDK's secure preferences.
     * 
     * @param type
     *            - Clear action type {@link Type clear action type}
     */
    void clearSecurePreference(Type type);

    /**
     * Clears all the resource used by the SDK.
     */
    void clearAll();
    
    /**
     * @param type
     *            - {@link Type}
     */
    void clearConfiguration(Type type);
}
