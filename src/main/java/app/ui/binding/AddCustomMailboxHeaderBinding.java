/*
 * Inflates or wraps the add_custom_mailbox_header layout and holds typed references to its switch,
 * its secure text field and its root header view. Both inflate overloads funnel into bind. bind
 * looks up each required child by id and either builds the binding or throws, naming the first id
 * it could not find. The root view is stored twice, as rootView and headerContainer, so both
 * fields always point at the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddCustomMailboxHeaderBinding implements ViewBinding {
  @NonNull2
  public final SdkHeaderCategoryView rootView;

  @NonNull2
  public final SwitchCompat backgroundSync;

  @NonNull2
  public final SecureEditText folderName;

  @NonNull2
  public final SdkHeaderCategoryView headerContainer;

  public AddCustomMailboxHeaderBinding(@NonNull2 SdkHeaderCategoryView rootView,
      @NonNull2 SwitchCompat backgroundSync, @NonNull2 SecureEditText folderName,
      @NonNull2 SdkHeaderCategoryView headerContainer) {
    this.rootView = rootView;
    this.backgroundSync = backgroundSync;
    this.folderName = folderName;
    this.headerContainer = headerContainer;
  }

  @Override
  @NonNull2
  public SdkHeaderCategoryView getRoot() {
    return rootView;
  }

  @NonNull2
  public static AddCustomMailboxHeaderBinding inflate(@NonNull2 LayoutInflater inflater) {
    return AddCustomMailboxHeaderBinding.inflate(inflater, null, false);
  }

  @NonNull2
  public static AddCustomMailboxHeaderBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the parent supply layout params without
    // adding the view. Attaching is done separately below. If attachToParent is true, parent must
    // not be null, or addView throws.
    View root = inflater.inflate(R.layout.add_custom_mailbox_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AddCustomMailboxHeaderBinding.bind(root);
  }

  @NonNull2
  public static AddCustomMailboxHeaderBinding bind(@NonNull2 View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // id is overwritten before each lookup, so when the block breaks it holds the id that
      // failed. If both views are absent, background_sync is reported because it is checked first.
      id = R.id.background_sync;
      SwitchCompat backgroundSync = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (backgroundSync == null) {
        break missingId;
      }

      id = R.id.folder_name;
      SecureEditText folderName = (SecureEditText) ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not an SdkHeaderCategoryView
      // throws ClassCastException here instead of the missing-view error.
      SdkHeaderCategoryView headerContainer = (SdkHeaderCategoryView) rootView;

      return new AddCustomMailboxHeaderBinding((SdkHeaderCategoryView) rootView, backgroundSync,
          folderName, headerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
