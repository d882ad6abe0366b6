package com.microsoft.informationprotection;

import android.content.Context;

/**
 * Stand-in for the Java entry point of the Microsoft Information Protection SDK, a vendor library
 * that is not on Maven Central. The SDK's native part (libmip_wrapper) is loaded by MIPEngine
 * before this is called; a(Context) hands the native layer the application context, which this
 * stand-in only keeps.
 */
public final class MipLibrary {

    private static volatile Context applicationContext;

    private MipLibrary() {
    }

    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
