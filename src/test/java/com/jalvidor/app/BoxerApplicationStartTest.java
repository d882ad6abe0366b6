/*
 * Checks under Robolectric that the app's launch intent targets WelcomeActivity, and that
 * constructing BoxerApplication sets up the object graph that AppComponent.get() returns.
 */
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

/** The start: the manifest's launcher screen, and BoxerApplication building its object graph when it is made. */
@RunWith(RobolectricTestRunner.class)
public class BoxerApplicationStartTest {

    @Test
    public void theLauncherIsTheWelcomeScreenAndTheApplicationBuildsItsGraph() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher activity, so this fails if
        // the launcher is moved to another screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        BoxerApplication application = new BoxerApplication();
        // assertSame checks identity: the constructor alone, with no onCreate call, must already
        // have published objectGraph as the graph AppComponent returns.
        assertSame(application.objectGraph, AppComponent.get());
    }
}
