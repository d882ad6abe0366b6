package com.lanrilor.contentsdk;

import android.content.Context;

/**
 * The content SDK's application context, as ContentApplication.setAppContext last set it (null until
 * then). Held apart from ContentApplication so that classes which only need the context (the
 * content exceptions' message lookup) do not depend on the application class.
 */
public final class ContentContextHolder {
    private static volatile Context appContext;

    private ContentContextHolder() {
    }

    public static Context getAppContext() {
        return appContext;
    }

    static void setAppContext(Context context) {
        appContext = context;
    }
}
