/*
 * Base mail activity that returns itself as its Context, reports tab 0 and the title Mail, and
 * counts itself destroyed from the start of onDestroy.
 */
package com.jalvidor.unified.ui;

import android.content.Context;

import com.jalvidor.common.activity.ManagedActivity;
import com.jalvidor.email.activity.setup.TitleProvider;

public abstract class AbstractMailActivity extends ManagedActivity implements TitleProvider,
        HostActivity {

    public boolean destroyed = false;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed() || destroyed;
    }

    @Override
    public int getCurrentTab() {
        return 0;
    }

    /** The mail screen's page title (no supertype declares one). */
    public String getPageTitle() {
        return "Mail";
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so that isDestroyed already returns true during the rest of
        // teardown.
        destroyed = true;
        super.onDestroy();
    }
}
