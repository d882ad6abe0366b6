/*
 * Binds the IRM info fragment layout: a ScrollView root holding a LinearLayout and five text views
 * for details, name, owner, permission and restriction. inflate builds the tree without attaching
 * it, optionally adds it to the given parent, then calls bind. bind looks up the six children one
 * by one and builds the binding only once all of them exist. The fields are final and set once in
 * the constructor, so callers read views straight from the binding without searching the tree
 * again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class IrmInfoFragmentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final AWTextView irmInfoDetails;

  @NonNull
  public final LinearLayout irmInfoLayout;

  @NonNull
  public final AWTextView irmInfoName;

  @NonNull
  public final AWTextView irmInfoOwner;

  @NonNull
  public final AWTextView irmInfoPermission;

  @NonNull
  public final AWTextView irmInfoRestriction;

  public IrmInfoFragmentBinding(@NonNull ScrollView rootView,
      @NonNull AWTextView irmInfoDetails, @NonNull LinearLayout irmInfoLayout,
      @NonNull AWTextView irmInfoName, @NonNull AWTextView irmInfoOwner,
      @NonNull AWTextView irmInfoPermission, @NonNull AWTextView irmInfoRestriction) {
    this.rootView = rootView;
    this.irmInfoDetails = irmInfoDetails;
    this.irmInfoLayout = irmInfoLayout;
    this.irmInfoName = irmInfoName;
    this.irmInfoOwner = irmInfoOwner;
    this.irmInfoPermission = irmInfoPermission;
    this.irmInfoRestriction = irmInfoRestriction;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IrmInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IrmInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.irm_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IrmInfoFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // The six lookups run in the order of the constructor's parameters. For example, if
      // irm_info_owner is absent, details, layout and name have already been found, but the
      // exception reports irm_info_owner.
      id = R.id.irm_info_details;
      AWTextView irmInfoDetails = ViewBindings.findChildViewById(rootView, id);
      if (irmInfoDetails == null) {
        break missingId;
      }

      id = R.id.irm_info_layout;
      LinearLayout irmInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (irmInfoLayout == null) {
        break missingId;
      }

      id = R.id.irm_info_name;
      AWTextView irmInfoName = ViewBindings.findChildViewById(rootView, id);
      if (irmInfoName == null) {
        break missingId;
      }

      id = R.id.irm_info_owner;
      AWTextView irmInfoOwner = ViewBindings.findChildViewById(rootView, id);
      if (irmInfoOwner == null) {
        break missingId;
      }

      id = R.id.irm_info_permission;
      AWTextView irmInfoPermission = ViewBindings.findChildViewById(rootView, id);
      if (irmInfoPermission == null) {
        break missingId;
      }

      id = R.id.irm_info_restriction;
      AWTextView irmInfoRestriction = ViewBindings.findChildViewById(rootView, id);
      if (irmInfoRestriction == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after all the child
      // lookups have succeeded.
      return new IrmInfoFragmentBinding((ScrollView) rootView, irmInfoDetails, irmInfoLayout,
          irmInfoName, irmInfoOwner, irmInfoPermission, irmInfoRestriction);
    }
    // The id left over from the loop above is the one that failed, so the message always names the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
