/*
 * Fills the two LinearLayout fields of a ContentMainFragment from the inflated view by id, and
 * nulls them again on unbind. This is the Unbinder that the fragment keeps from ButterKnife.bind.
 */
package com.lanrilor.contentuiframework.contentMain;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import e.b.i_2;
import e.b.x0;

import com.lanrilor.contentuiframework.R;

/**
 * Class This Class provides the view bindings for the class ContentMainFragment
 */
public class ContentMainFragment_ViewBinding implements Unbinder {

    private ContentMainFragment target;

    @x0
    public ContentMainFragment_ViewBinding(ContentMainFragment target, View source) {
        this.target = target;

        // Throws when the id is missing or the view is not a LinearLayout; the quoted text names
        // the field in that error message.
        target.recentFileContainer = Utils.findRequiredViewAsType(source, R.id.recent_file_preview_container, "field 'recentFileContainer'", LinearLayout.class);
        target.emptyViewLayout = Utils.findRequiredViewAsType(source, R.id.content_main_empty_view, "field 'emptyViewLayout'", LinearLayout.class);
    }

    @Override
    @i_2
    public void unbind() {
        ContentMainFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.recentFileContainer = null;
            target.emptyViewLayout = null;
        }
    }
}
