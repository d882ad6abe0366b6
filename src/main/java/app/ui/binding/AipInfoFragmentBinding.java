/*
 * Binds the info fragment layout, a ScrollView whose descendants are one LinearLayout and five
 * text views named irm_info_*. bind checks the six ids one after another and throws
 * NullPointerException at the first that is not found, so a partly matching layout never yields a
 * holder with null fields. Once all checks pass, it casts the root and passes the seven views to
 * the constructor in a fixed order. inflate and inflateWithParent only create the view tree and
 * delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for aip_info_fragment.xml.
 */
public final class AipInfoFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot, so code that treats the holder as a plain ViewBinding gets the ScrollView
   * itself.
   */
  @NonNull2
  public final ScrollView root;

  @NonNull2
  public final AWTextView irmInfoDetails;

  /**
   * Found by id like the text views rather than taken from the root, so it needs its own entry in
   * the layout.
   */
  @NonNull2
  public final LinearLayout irmInfoLayout;

  @NonNull2
  public final AWTextView irmInfoName;

  @NonNull2
  public final AWTextView irmInfoOwner;

  @NonNull2
  public final AWTextView irmInfoPermission;

  @NonNull2
  public final AWTextView irmInfoRestriction;

  /**
   * Argument order must match the call at the end of bind: root, details, layout, name, owner,
   * permission, restriction. Five parameters share the AWTextView type, so swapping two of them
   * still compiles.
   */
  public AipInfoFragmentBinding(@NonNull2 ScrollView rootParam,
      @NonNull2 AWTextView irmInfoDetailsParam, @NonNull2 LinearLayout irmInfoLayoutParam,
      @NonNull2 AWTextView irmInfoNameParam, @NonNull2 AWTextView irmInfoOwnerParam,
      @NonNull2 AWTextView irmInfoPermissionParam,
      @NonNull2 AWTextView irmInfoRestrictionParam) {
    root = rootParam;
    irmInfoDetails = irmInfoDetailsParam;
    irmInfoLayout = irmInfoLayoutParam;
    irmInfoName = irmInfoNameParam;
    irmInfoOwner = irmInfoOwnerParam;
    irmInfoPermission = irmInfoPermissionParam;
    irmInfoRestriction = irmInfoRestrictionParam;
  }

  @Override
  @NonNull2 public ScrollView getRoot() {
    return root;
  }

  @NonNull2
  public static AipInfoFragmentBinding bind(@NonNull2 View rootView) {
    AWTextView irm_info_detailsParam;
    LinearLayout irm_info_layoutParam;
    AWTextView irm_info_nameParam;
    AWTextView irm_info_ownerParam;
    AWTextView irm_info_permissionParam;
    AWTextView irm_info_restrictionParam;

    // Checks run in field order. For example, a layout lacking both owner and restriction throws
    // naming irm_info_owner only.
    int i = R.id.irm_info_details;
    irm_info_detailsParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (irm_info_detailsParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.irm_info_layout;
    irm_info_layoutParam = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
    if (irm_info_layoutParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.irm_info_name;
    irm_info_nameParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (irm_info_nameParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.irm_info_owner;
    irm_info_ownerParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (irm_info_ownerParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.irm_info_permission;
    irm_info_permissionParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (irm_info_permissionParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.irm_info_restriction;
    irm_info_restrictionParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (irm_info_restrictionParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    // A root that is not a ScrollView is reported here by ClassCastException, only after all six
    // children were found.
    ScrollView rootParam = (ScrollView) rootView;
    return new AipInfoFragmentBinding(rootParam, irm_info_detailsParam, irm_info_layoutParam, irm_info_nameParam, irm_info_ownerParam, irm_info_permissionParam, irm_info_restrictionParam);
  }

  @NonNull2
  public static AipInfoFragmentBinding inflate(@NonNull2 LayoutInflater inflaterParam) {
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static AipInfoFragmentBinding inflateWithParent(@NonNull2 LayoutInflater inflaterParam,
      @Nullable2 ViewGroup parentParam, boolean attachToParentParam) {
    // The parent is given to the inflater only for layout params; attaching happens separately
    // below, and attach true with a null parent fails at addView.
    View rootParam2 = inflaterParam.inflate(R.layout.aip_info_fragment,
        parentParam, false);
    if (attachToParentParam) {
        parentParam.addView(rootParam2);
    }
    return bind(rootParam2);
  }
}
