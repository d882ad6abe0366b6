package com.privenex.define;

/**
 * CMModel 에서 사용하는 define class
 */
public abstract class CMModelDefine {

    /**
     * Compile-time constant, so callers inline it; rebuild them after changing it.
     */
    public static final String PACKAGE_NAME = "com.privenex.branovex";

    /**
     * Fragment Usage Flag
     * CMModel 에서 Fragment Component 를 사용할 지 여부를 정함
     */
    public static boolean UseFragment = false;
}
