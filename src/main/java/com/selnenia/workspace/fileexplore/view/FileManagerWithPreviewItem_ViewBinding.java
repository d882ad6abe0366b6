/*
 * Binds a FileManagerWithPreviewItem to its row views using the Butter Knife utilities. The
 * constructor fills the target's text, icon and action-button fields from ids under source. It
 * then attaches debounced click listeners: the action button calls fileAction with the clicked
 * view, and the row root calls onClick. unbind clears the fields and both listeners, and may run
 * only once.
 */
package com.selnenia.workspace.fileexplore.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class FileManagerWithPreviewItem_ViewBinding implements Unbinder {
  private FileManagerWithPreviewItem target;

  private View fileItemInfoView;
  /**
   * The root view itself, kept so its row-wide click listener can be removed in unbind.
   */
  private View itemView;

  @UiThread
  public FileManagerWithPreviewItem_ViewBinding(FileManagerWithPreviewItem target) {
    this(target, target);
  }

  @UiThread
  public FileManagerWithPreviewItem_ViewBinding(final FileManagerWithPreviewItem target,
      View source) {
    this.target = target;

    View view;
    target.mFileNameView = Utils.findRequiredViewAsType(source, R.id.file_item_filename, "field 'mFileNameView'", TextView.class);
    target.mFileSizeView = Utils.findRequiredViewAsType(source, R.id.file_item_size, "field 'mFileSizeView'", TextView.class);
    target.mFileSenderView = Utils.findRequiredViewAsType(source, R.id.file_item_sender, "field 'mFileSenderView'", TextView.class);
    target.mFileIconView = Utils.findRequiredViewAsType(source, R.id.file_item_type, "field 'mFileIconView'", ImageView.class);
    // Looked up without a type first so the same view can be both cast into the field and given
    // its own click listener.
    view = Utils.findRequiredView(source, R.id.file_item_info, "field 'mFileActionButton' and method 'fileAction'");
    target.mFileActionButton = Utils.castView(view, R.id.file_item_info, "field 'mFileActionButton'", ImageButton.class);
    fileItemInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileAction(p0);
      }
    });
    // The root gets its own listener; taps on the action button go to fileAction through the
    // child's listener, not to onClick.
    view = source;
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileManagerWithPreviewItem target = this.target;
    // A second unbind call throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileNameView = null;
    target.mFileSizeView = null;
    target.mFileSenderView = null;
    target.mFileIconView = null;
    target.mFileActionButton = null;

    fileItemInfoView.setOnClickListener(null);
    fileItemInfoView = null;
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
