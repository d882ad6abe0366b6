/*
 * Binds AbstractSettingsActivity's mToolbar, bottomNav and linearLayout on top of the bindings
 * made by NavigationBaseActivity_ViewBinding, whose constructor runs first. The one-argument
 * constructor uses the window's decor view as the lookup root, and all three lookups are required.
 * unbind clears these three fields before calling super.unbind, so each level releases its own
 * fields.
 */
package com.jalvidor.settings.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.lanrilor.pelmetra.ui.components.BottomNavigationView;
import com.jalvidor.common.activity.NavigationBaseActivity_ViewBinding;
import com.jalvidor.email.R;

public class AbstractSettingsActivity_ViewBinding extends NavigationBaseActivity_ViewBinding {
    private AbstractSettingsActivity target;

    @UiThread
    public AbstractSettingsActivity_ViewBinding(AbstractSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbstractSettingsActivity_ViewBinding(AbstractSettingsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.bottomNav = Utils.findRequiredViewAsType(source, R.id.bottomNav, "field 'bottomNav'", BottomNavigationView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AbstractSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.bottomNav = null;
        target.linearLayout = null;

        // Runs last, so the parent binding's fields are cleared after this subclass's.
        super.unbind();
    }
}
