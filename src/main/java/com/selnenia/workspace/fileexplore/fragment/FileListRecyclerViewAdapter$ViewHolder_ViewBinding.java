/*
 * Looks up the icon, file name, size, sender and overflow-button views inside one file row and
 * stores them on that row's view holder. Each required lookup fails with an exception naming the
 * quoted field if its id is missing or has the wrong type. unbind sets all five fields to null and
 * throws IllegalStateException if it is called a second time.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class FileListRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileListRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public FileListRecyclerViewAdapter$ViewHolder_ViewBinding(FileListRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mFileIconView = Utils.findRequiredViewAsType(source, R.id.file_item_type, "field 'mFileIconView'", ImageView.class);
    target.mFileNameView = Utils.findRequiredViewAsType(source, R.id.file_item_filename, "field 'mFileNameView'", TextView.class);
    target.mFileSizeView = Utils.findRequiredViewAsType(source, R.id.file_item_size, "field 'mFileSizeView'", TextView.class);
    target.mFileSenderName = Utils.findRequiredViewAsType(source, R.id.file_item_sender, "field 'mFileSenderName'", TextView.class);
    // The overflow button is bound as an ImageButton so the adapter can hide it and attach a click
    // listener.
    target.mOverFlowButton = Utils.findRequiredViewAsType(source, R.id.file_item_info, "field 'mOverFlowButton'", ImageButton.class);
  }

  /**
   * Subclasses overriding unbind must call this version so these fields are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    FileListRecyclerViewAdapter.ViewHolder target = this.target;
    // A null target shows unbind already ran, so the binding is not cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileIconView = null;
    target.mFileNameView = null;
    target.mFileSizeView = null;
    target.mFileSenderName = null;
    target.mOverFlowButton = null;
  }
}
