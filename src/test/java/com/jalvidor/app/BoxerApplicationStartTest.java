package com.jalvidor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import com.jalvidor.email.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di4.AppComponent;

/** The start as the manifest gives it: BoxerApplication, its object graph, and the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class BoxerApplicationStartTest {

    @Test
    public void theManifestsApplicationBuildsItsGraphAndTheLauncherIsTheWelcomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(BoxerApplication.class.getName(), context.getApplicationInfo().className);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        BoxerApplication application = new BoxerApplication();
        assertSame(application.objectGraph, AppComponent.get());
    }
}
