/*
 * Wraps the admin_account_setup_header layout in an object with typed final fields: a LinearLayout
 * root, an illustration image and two AWTextView text lines. Callers either inflate the layout
 * through one of the inflate methods or hand an existing view to bind. Both paths end in bind,
 * which looks up each child by id and builds the instance only when all three are found. A missing
 * child stops construction with a NullPointerException naming that child's resource, so a returned
 * binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdminAccountSetupHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView illustration;

  @NonNull
  public final AWTextView subtitle;

  @NonNull
  public final AWTextView titleView;

  /**
   * Stores the views as given and checks nothing here, so bind is the path that guarantees every
   * field is non-null.
   */
  public AdminAccountSetupHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView illustration, @NonNull AWTextView subtitle,
      @NonNull AWTextView titleView) {
    this.root = rootView;
    this.illustration = illustration;
    this.subtitle = subtitle;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdminAccountSetupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminAccountSetupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent to the inflater while attach is false lets the root take its layout params
    // from the parent. Attaching is done explicitly below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.admin_account_setup_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminAccountSetupHeaderBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so breaking out of this block leaves id naming the
    // view that failed. Lookups stop at the first missing child.
    missingId: {
      id = R.id.illustration;
      ImageView illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      // This id comes from com.ws1.wha.R while the others come from com.jalvidor.email.R, and the
      // exception message shows whatever name this id resolves to.
      id = com.ws1.wha.R.id.subtitle;
      AWTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.titleView;
      AWTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AdminAccountSetupHeaderBinding((LinearLayout) rootView, illustration, subtitle, titleView);
    }
    // getResourceName turns the numeric id into its full "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
