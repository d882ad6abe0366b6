/*
 * Binds the five view fields of a RecentFileViewHolder by id and routes clicks on the info icon
 * and on the base layout to the holder's onRecentInfoOptionClick and onListItemClick. The two
 * clickable views are also kept here so that unbind can detach their listeners after nulling the
 * holder's fields.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import e.b.i_2;
import e.b.x0;

import com.lanrilor.contentuiframework.R;

public class RecentFilesAdapter$RecentFileViewHolder_ViewBinding implements Unbinder {
    private RecentFilesAdapter.RecentFileViewHolder target;

    /**
     * Held only so that unbind can remove the click listeners set on these views.
     */
    private View fileItemInfoView;
    private View baseLayoutView;

    @x0
    public RecentFilesAdapter$RecentFileViewHolder_ViewBinding(RecentFilesAdapter.RecentFileViewHolder target, View view) {
        this.target = target;

        target.tvImage = Utils.findRequiredViewAsType(view, R.id.imageList, "field 'tvImage'", ImageView.class);

        // Fetched as a plain View first and then cast, so the same object can carry the click
        // listener and be stored in the field; the description names both uses for error messages.
        View fileItemInfoObject = Utils.findRequiredView(view, R.id.file_item_info, "field 'fileItemInfo' and method 'onRecentInfoOptionClick'");
        target.fileItemInfo = Utils.castView(fileItemInfoObject, R.id.file_item_info, "field 'fileItemInfo'", ImageView.class);

        fileItemInfoView = fileItemInfoObject;

        // doClick is what DebouncingOnClickListener calls for each click it lets through; it
        // forwards the clicked view to the holder.
        fileItemInfoObject.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRecentInfoOptionClick(clickedView);
            }
        });

        target.tvFileName = Utils.findRequiredViewAsType(view, R.id.fileName, "field 'tvFileName'", TextView.class);

        target.tvGroupdInfo = Utils.findRequiredViewAsType(view, R.id.groupInfo, "field 'tvGroupdInfo'", TextView.class);

        View baseLayoutObject = Utils.findRequiredView(view, R.id.content_list_item_base_layout, "field 'baseLayout' and method 'onListItemClick'");

        baseLayoutView = baseLayoutObject;
        target.baseLayout = Utils.castView(baseLayoutObject, R.id.content_list_item_base_layout, "field 'baseLayout'", RelativeLayout.class);

        baseLayoutObject.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Unlike the info icon's handler, this one is called without the view.
                target.onListItemClick();
            }
        });
    }

    @Override
    @i_2
    public void unbind() {
        RecentFilesAdapter.RecentFileViewHolder target = this.target;
        // target is nulled on the first call, so unbinding twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvImage = null;
        target.fileItemInfo = null;

        target.tvFileName = null;

        target.tvGroupdInfo = null;

        target.baseLayout = null;

        // Removing the listeners stops the views from calling into a holder whose fields are now
        // null.
        this.fileItemInfoView.setOnClickListener(null);

        this.fileItemInfoView = null;

        this.baseLayoutView.setOnClickListener(null);

        this.baseLayoutView = null;
    }
}
