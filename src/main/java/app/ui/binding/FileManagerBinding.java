/*
 * View binding for activity_file_manager, a LinearLayout root with required and optional children.
 * bind looks up each id in turn. For a required id, a null result breaks out and throws with that
 * id's resource name; optional results are stored as found, possibly null. Two children are
 * included layouts, wrapped at once in ContentMainViewBinding and ToolbarTextBinding, and the root
 * itself is exposed both as root and as rootFileManager.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation.NonNull;
import annotation.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;
import app.ui.binding2.ToolbarTextBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Fields marked Nullable come from unchecked lookups and are null whenever the inflated tree
   * lacks that id, so callers must test them before use.
   */
  @Nullable
  public final FrameLayout accountContainer;

  @NonNull
  public final FrameLayout accountWithPreviewContainer;

  @Nullable
  public final LinearLayout contentDualPaneContainer;

  @Nullable
  public final FrameLayout contentMainFrameLayout;

  /**
   * Nested binding built from the included view under content_main_view_layout, not the view
   * itself.
   */
  @NonNull
  public final ContentMainViewBinding contentMainViewLayout;

  @NonNull
  public final EmptyStateView emptySpaceContainer;

  @NonNull
  public final FrameLayout fileAccountsView;

  @Nullable
  public final ConstraintLayout fileViewerPane;

  @Nullable
  public final LinearLayout layoutContainer;

  @Nullable
  public final AWTextView noFileMessage;

  /**
   * Same object as root, since bind casts rootView for both.
   */
  @NonNull
  public final LinearLayout rootFileManager;

  @NonNull
  public final ToolbarTextBinding toolBar;

  public FileManagerBinding(@NonNull LinearLayout root, @Nullable FrameLayout accountContainer,
      @NonNull FrameLayout accountWithPreviewContainer,
      @Nullable LinearLayout contentDualPaneContainer,
      @Nullable FrameLayout contentMainFrameLayout,
      @NonNull ContentMainViewBinding contentMainViewLayout,
      @NonNull EmptyStateView emptySpaceContainer, @NonNull FrameLayout fileAccountsView,
      @Nullable ConstraintLayout fileViewerPane, @Nullable LinearLayout layoutContainer,
      @Nullable AWTextView noFileMessage, @NonNull LinearLayout rootFileManager,
      @NonNull ToolbarTextBinding toolBar) {
    this.root = root;
    this.accountContainer = accountContainer;
    this.accountWithPreviewContainer = accountWithPreviewContainer;
    this.contentDualPaneContainer = contentDualPaneContainer;
    this.contentMainFrameLayout = contentMainFrameLayout;
    this.contentMainViewLayout = contentMainViewLayout;
    this.emptySpaceContainer = emptySpaceContainer;
    this.fileAccountsView = fileAccountsView;
    this.fileViewerPane = fileViewerPane;
    this.layoutContainer = layoutContainer;
    this.noFileMessage = noFileMessage;
    this.rootFileManager = rootFileManager;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached to keep the parent's layout params; attachToParent true calls addView on
    // parent, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_file_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileManagerBinding bind(@NonNull View rootView) {
    int id;
    // A missing required view breaks out with its id for the error message.
    missingId: {
      // No null check follows, so account_container may be absent, and id is simply overwritten by
      // the next lookup.
      id = R.id.account_container;
      FrameLayout accountContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      id = R.id.account_with_preview_container;
      FrameLayout accountWithPreviewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (accountWithPreviewContainer == null) {
        break missingId;
      }
      id = R.id.content_dual_pane_container;
      LinearLayout contentDualPaneContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      id = R.id.content_main_frame_layout;
      FrameLayout contentMainFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      id = R.id.content_main_view_layout;
      // Required; it is bound into ContentMainViewBinding only after the null check, so that bind
      // never sees null.
      View contentMainViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentMainViewLayout == null) {
        break missingId;
      }
      ContentMainViewBinding binding_contentMainViewLayout = ContentMainViewBinding.bind(contentMainViewLayout);
      id = R.id.empty_space_container;
      EmptyStateView emptySpaceContainer = (EmptyStateView) ViewBindings.findChildViewById(rootView, id);
      if (emptySpaceContainer == null) {
        break missingId;
      }
      id = R.id.file_accounts_view;
      FrameLayout fileAccountsView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fileAccountsView == null) {
        break missingId;
      }
      id = R.id.file_viewer_pane;
      ConstraintLayout fileViewerPane = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      // Resolved from the com.ws1.wha R class, unlike the other ids, and stored in layoutContainer
      // without a check.
      id = com.ws1.wha.R.id.layout;
      LinearLayout layoutContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      id = R.id.no_file_message;
      AWTextView noFileMessage = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      // The root is taken as is rather than looked up by id, so rootFileManager cannot be missing.
      LinearLayout rootFileManager = (LinearLayout) rootView;
      id = R.id.tool_bar;
      // Last required lookup. Because every break comes right after its own id assignment, the
      // thrown message always names the required id that failed, never an optional one.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      ToolbarTextBinding binding_toolBar = ToolbarTextBinding.bind(toolBar);

      // Argument order must match the constructor exactly, since several neighbouring parameters
      // share a type and a swap would still compile.
      return new FileManagerBinding((LinearLayout) rootView, accountContainer,
          accountWithPreviewContainer, contentDualPaneContainer, contentMainFrameLayout,
          binding_contentMainViewLayout, emptySpaceContainer, fileAccountsView, fileViewerPane,
          layoutContainer, noFileMessage, rootFileManager, binding_toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
