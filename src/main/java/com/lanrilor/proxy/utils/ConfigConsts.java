package com.lanrilor.proxy.utils;

/**
 * This interface provides config params
 */
public interface ConfigConsts {
    /**
     * Default log level for the library
     */
    int CN_LIB_DEFAULT_LOG_LEVEL = 1;

    /**
     * log level for the apps
     */
    int CN_LP_DEFAULT_LOG_LEVEL = 1;

    /**
     * Range of ephemeral ports used to create a random local listening port
     */
    int CN_LP_MIN_PORT = 49152;
    int CN_LP_MAX_PORT = 65535;
    /**
     * range of ports above CN_LP_MIN_PORT value that will be used for binding the local listening port
     */
    int CN_LP_MAX_PORT_TO_CHECK = 20;
}
