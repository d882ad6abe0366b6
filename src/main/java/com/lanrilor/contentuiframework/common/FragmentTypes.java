/*
 * Enumerates the ten fragment kinds the content UI distinguishes, with a helper that lists them
 * all.
 */
package com.lanrilor.contentuiframework.common;

/**
 * This enum defines the types of fragment.
 */

public enum FragmentTypes
{
    FILE_MAIN_FRAGMENT,
    CONTENT_LIST_FRAGMENT,
    CONTENT_LIST_SEE_ALL_FRAGMENT,
    RECENT_FILES_FRAGMENT,
    RECENT_SEE_ALL_FRAGMENT,
    RECENT_SEE_ALL_TODAY_FRAGMENT,
    RECENT_SEE_ALL_YESTERDAY_FRAGMENT,
    RECENT_SEE_ALL_THIS_WEEK_FRAGMENT,
    LOCAL_STORAGE_CONTENT_HOME_FRAGMENT,
    LOCAL_STORAGE_CONTENT_LIST_FRAGMENT;

    /**
     * Builds a new array on each call, in the same order as the declaration, so a caller may
     * change the returned array without affecting the constants.
     */
    public static FragmentTypes[] getValues()
    {
        return new FragmentTypes[]{
                FILE_MAIN_FRAGMENT, CONTENT_LIST_FRAGMENT, CONTENT_LIST_SEE_ALL_FRAGMENT,
                RECENT_FILES_FRAGMENT, RECENT_SEE_ALL_FRAGMENT, RECENT_SEE_ALL_TODAY_FRAGMENT,
                RECENT_SEE_ALL_YESTERDAY_FRAGMENT, RECENT_SEE_ALL_THIS_WEEK_FRAGMENT,
                LOCAL_STORAGE_CONTENT_HOME_FRAGMENT, LOCAL_STORAGE_CONTENT_LIST_FRAGMENT
        };
    }
}
