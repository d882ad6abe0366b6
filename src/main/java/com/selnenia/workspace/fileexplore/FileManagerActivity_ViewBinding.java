/*
 * Binds the views of a FileManagerActivity's layout to that activity's fields and clears them
 * again on unbind. The superclass binding runs first against the same source view, then this class
 * fills its own fields. Each required lookup fails with an exception naming the quoted field if
 * its id is missing or has the wrong type. The two optional lookups leave their field null
 * instead. The binding is used once: construct it, then call unbind a single time, since a second
 * call throws.
 */
package com.selnenia.workspace.fileexplore;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.lanrilor.pelmetra.ui.components.BottomNavigationView;
import com.jalvidor.common.activity.NavigationBaseActivity_ViewBinding;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.RefreshTextView;

public class FileManagerActivity_ViewBinding extends NavigationBaseActivity_ViewBinding {
  private FileManagerActivity target;

  @UiThread
  public FileManagerActivity_ViewBinding(FileManagerActivity target) {
    // Uses the window's decor view as the source, so lookups search the whole window rather than
    // only the content area.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileManagerActivity_ViewBinding(FileManagerActivity target, View source) {
    // The superclass binding handles its own fields from the same source before this class sets
    // the fields below.
    super(target, source);

    this.target = target;

    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.bottomNav, "field 'bottomNav'", BottomNavigationView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.rootFileManager = Utils.findRequiredViewAsType(source, R.id.root_file_manager, "field 'rootFileManager'", LinearLayout.class);
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    target.chooseText = Utils.findRequiredViewAsType(source, R.id.choose_folder, "field 'chooseText'", TextView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_space_container, "field 'emptyContainer'", EmptyStateView.class);
    target.accountPreviewContainer = Utils.findRequiredViewAsType(source, R.id.account_with_preview_container, "field 'accountPreviewContainer'", FrameLayout.class);
    target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_head, "field 'refreshHeaderView'", LinearLayout.class);
    target.updateTextView = Utils.findRequiredViewAsType(source, R.id.update_status, "field 'updateTextView'", RefreshTextView.class);
    // Plain View lookup with no type cast, since the field only needs to be a View.
    target.pullToRefreshDeciderView = Utils.findRequiredView(source, R.id.pull_to_refresh_decider_view, "field 'pullToRefreshDeciderView'");
    target.contentMainView = Utils.findRequiredViewAsType(source, R.id.content_main_view, "field 'contentMainView'", LinearLayout.class);
    // Optional lookup: contentMainFrameLayout stays null when the layout has no such id, so code
    // using it must check for null.
    target.contentMainFrameLayout = Utils.findOptionalViewAsType(source, R.id.content_main_frame_layout, "field 'contentMainFrameLayout'", FrameLayout.class);
    target.accountsLayout = Utils.findRequiredViewAsType(source, R.id.file_accounts_view, "field 'accountsLayout'", FrameLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.file_main_container, "field 'contentLayout'", ConstraintLayout.class);
    // Also optional, so fileViewerPane is null in layouts that lack this pane.
    target.fileViewerPane = Utils.findOptionalViewAsType(source, R.id.file_viewer_pane, "field 'fileViewerPane'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    FileManagerActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails at once instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNav = null;
    target.mToolbar = null;
    target.rootFileManager = null;
    target.actionbarTitle = null;
    target.chooseText = null;
    target.emptyContainer = null;
    target.accountPreviewContainer = null;
    target.refreshHeaderView = null;
    target.updateTextView = null;
    target.pullToRefreshDeciderView = null;
    target.contentMainView = null;
    target.contentMainFrameLayout = null;
    target.accountsLayout = null;
    target.contentLayout = null;
    target.fileViewerPane = null;

    // The superclass is released last, after this class's own fields are nulled.
    super.unbind();
  }
}
