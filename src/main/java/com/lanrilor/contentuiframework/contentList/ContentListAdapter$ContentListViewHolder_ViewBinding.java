/*
 * Binds a list row's views to the fields of a ContentListAdapter.ContentListViewHolder and routes
 * clicks on five of those views to the holder's handler methods. The constructor finds each view
 * by id under the row view and stores it on the holder. For each clickable view it also keeps the
 * view here, so unbind can later detach that view's listener. unbind reverses both steps and works
 * only once per binding; a second call throws.
 */
package com.lanrilor.contentuiframework.contentList;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilor.contentuiframework.R;

public class ContentListAdapter$ContentListViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private ContentListAdapter.ContentListViewHolder target;
    /**
     * Views that received click listeners, kept only so unbind can remove those listeners; all
     * five are null after unbind.
     */
    private View fileItemInfoView;
    private View checkBoxView;
    private View contentDetailsView;
    private View cancelTransferView;
    private View seeAllView;

    /**
     * ButterKnife compatible view binding implementation which is used to identify
     * the views of a {@link ContentListAdapter.ContentListViewHolder} and to provide other necessary view
     * injections.
     *
     * @param listHolder The {@link ContentListAdapter.ContentListViewHolder} to bind views on.
     * @param view       The item view used to find the associated views for binding.
     */
    @UiThread
    public ContentListAdapter$ContentListViewHolder_ViewBinding(ContentListAdapter.ContentListViewHolder listHolder, View view) {

        this.target = listHolder;

        // Each required lookup throws IllegalStateException if the id is missing under the row
        // view, and the quoted text names the field in that message; the typed variant also fails
        // if the view is not of the given class.
        listHolder.tvName = Utils.findRequiredViewAsType(view, R.id.testList, "field 'tvName'", TextView.class);
        listHolder.tvImage = Utils.findRequiredViewAsType(view, R.id.imageList, "field 'tvImage'", ImageView.class);
        // A clickable view is looked up untyped first, so the same reference can be cast for the
        // holder field, stored for unbind and given a listener.
        View fileItemInfo = Utils.findRequiredView(view, R.id.file_item_info, "field 'fileItemInfo' and method 'onInfoOptionClick'");
        listHolder.fileItemInfo = Utils.castView(fileItemInfo, R.id.file_item_info, "field 'fileItemInfo'", ImageView.class);
        this.fileItemInfoView = fileItemInfo;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // pending, so a fast double tap runs the handler once.
        fileItemInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                // The clicked view is passed on here and to cancelTransferTask; onChecked,
                // onListItemClick and onSeeAllClick receive no view.
                listHolder.onInfoOptionClick(v);
            }
        });
        listHolder.downloadProgress = Utils.findRequiredViewAsType(view, R.id.downloadProgressBar, "field 'downloadProgress'", ProgressBar.class);
        listHolder.secondaryInfoLayout = Utils.findRequiredViewAsType(view, R.id.secondary_info_layout, "field 'secondaryInfoLayout'", LinearLayout.class);
        listHolder.fileItemDate = Utils.findRequiredViewAsType(view, R.id.file_item_date, "field 'fileItemDate'", TextView.class);
        listHolder.fileItemSize = Utils.findRequiredViewAsType(view, R.id.file_item_size, "field 'fileItemSize'", TextView.class);
        listHolder.baseLayout = Utils.findRequiredViewAsType(view, R.id.content_list_item_base_layout, "field 'baseLayout'", RelativeLayout.class);
        View checkBox = Utils.findRequiredView(view, R.id.check_to_attach, "field 'checkBox' and method 'onChecked'");
        listHolder.checkBox = Utils.castView(checkBox, R.id.check_to_attach, "field 'checkBox'", CheckBox.class);
        this.checkBoxView = checkBox;
        checkBox.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                listHolder.onChecked();
            }
        });
        View contentDetails = Utils.findRequiredView(view, R.id.content_details, "field 'contentDetails' and method 'onListItemClick'");
        listHolder.contentDetails = Utils.castView(contentDetails, R.id.content_details, "field 'contentDetails'", RelativeLayout.class);
        this.contentDetailsView = contentDetails;
        contentDetails.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                listHolder.onListItemClick();
            }
        });
        // The divider is bound as a plain View, so no class check is made.
        listHolder.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
        listHolder.notSignedInTextView = Utils.findRequiredViewAsType(view, R.id.not_signed_in_textView, "field 'notSignedInTextView'", TextView.class);
        listHolder.transferProgress = Utils.findRequiredViewAsType(view, R.id.transfer_progress, "field 'transferProgress'", ProgressBar.class);
        listHolder.fmBullet = Utils.findRequiredViewAsType(view, R.id.fm_bullet, "field 'fmBullet'", TextView.class);
        View cancelTransfer = Utils.findRequiredView(view, R.id.cancel_transfer, "field 'cancelTransfer' and method 'cancelTransferTask'");
        listHolder.cancelTransfer = Utils.castView(cancelTransfer, R.id.cancel_transfer, "field 'cancelTransfer'", ImageView.class);
        this.cancelTransferView = cancelTransfer;
        cancelTransfer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                listHolder.cancelTransferTask(v);
            }
        });
        View seeAll = Utils.findRequiredView(view, R.id.text_see_all_repositories_content, "field 'seeAllRepositoriesContent' and method 'onSeeAllClick'");
        listHolder.seeAllRepositoriesContent = Utils.castView(seeAll, R.id.text_see_all_repositories_content, "field 'seeAllRepositoriesContent'", TextView.class);
        this.seeAllView = seeAll;
        seeAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                listHolder.onSeeAllClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        ContentListAdapter.ContentListViewHolder listHolder = this.target;
        // A null target means unbind already ran; throwing makes a double unbind fail at once
        // instead of doing nothing.
        if (listHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before anything else, so any later unbind call on this binding throws.
            this.target = null;

            // Dropping the holder's view references means the holder no longer keeps the row's
            // views reachable.
            listHolder.tvName = null;
            listHolder.tvImage = null;
            listHolder.fileItemInfo = null;
            listHolder.downloadProgress = null;
            listHolder.secondaryInfoLayout = null;
            listHolder.fileItemDate = null;
            listHolder.fileItemSize = null;
            listHolder.baseLayout = null;
            listHolder.checkBox = null;
            listHolder.contentDetails = null;
            listHolder.divider = null;
            listHolder.notSignedInTextView = null;
            listHolder.transferProgress = null;
            listHolder.fmBullet = null;
            listHolder.cancelTransfer = null;
            listHolder.seeAllRepositoriesContent = null;
            // Each listener is removed before its view reference is dropped; the listeners capture
            // the holder, so leaving them attached would keep the holder reachable from the view.
            this.fileItemInfoView.setOnClickListener(null);
            this.fileItemInfoView = null;
            this.checkBoxView.setOnClickListener(null);
            this.checkBoxView = null;
            this.contentDetailsView.setOnClickListener(null);
            this.contentDetailsView = null;
            this.cancelTransferView.setOnClickListener(null);
            this.cancelTransferView = null;
            this.seeAllView.setOnClickListener(null);
            this.seeAllView = null;
        }
    }
}
