/*
 * Binds a FileManagerWithPreviewContainer to views in its layout using the Butter Knife utilities.
 * The constructor looks up each required view by id into the target's fields and routes clicks on
 * the show-more button to target.showMoreSelected. unbind then clears those fields and the
 * listener, and may run only once.
 */
package com.selnenia.workspace.fileexplore.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class FileManagerWithPreviewContainer_ViewBinding implements Unbinder {
  private FileManagerWithPreviewContainer target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been cleared.
   */
  private View showMoreView;

  @UiThread
  public FileManagerWithPreviewContainer_ViewBinding(FileManagerWithPreviewContainer target) {
    // Uses the target itself as the root view to search for ids.
    this(target, target);
  }

  @UiThread
  public FileManagerWithPreviewContainer_ViewBinding(final FileManagerWithPreviewContainer target,
      View source) {
    this.target = target;

    View view;
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mItemContainer'", LinearLayout.class);
    target.mAccountEmailView = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'mAccountEmailView'", TextView.class);
    // The description string names the field and method in the error raised when the id is missing
    // from source.
    view = Utils.findRequiredView(source, R.id.show_more, "field 'mShowMoreView' and method 'showMoreSelected'");
    target.mShowMoreView = Utils.castView(view, R.id.show_more, "field 'mShowMoreView'", Button.class);
    showMoreView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileManagerWithPreviewContainer target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemContainer = null;
    target.mAccountEmailView = null;
    target.mShowMoreView = null;

    showMoreView.setOnClickListener(null);
    showMoreView = null;
  }
}
