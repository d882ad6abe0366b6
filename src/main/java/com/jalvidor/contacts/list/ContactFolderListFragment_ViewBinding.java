/*
 * Binds the expandable folder list and the title view of a ContactFolderListFragment from the
 * supplied root, and clears both fields on unbind.
 */
package com.jalvidor.contacts.list;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public class ContactFolderListFragment_ViewBinding implements Unbinder {
  private ContactFolderListFragment target;

  @UiThread
  public ContactFolderListFragment_ViewBinding(ContactFolderListFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.folder_list, "field 'list'", ExpandableListView.class);
    // The title id comes from butterknife.R rather than the app's R class, so the layout's view
    // must carry that id.
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", AWTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFolderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.title = null;
  }
}
