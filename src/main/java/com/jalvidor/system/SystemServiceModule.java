package com.jalvidor.system;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import dagger.Provides;

/**
 * Provides system services, which depend on an android context, for dependency injection.
 */
@dagger.Module
public class SystemServiceModule {

    @Provides
    static AccessibilityManager provideAccessibilityManager(Context context) {
        // getSystemService may return null; the generated factory then throws rather than
        // injecting null.
        return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }
}
